// Stand-in for the MoPub SDK error codes (com.mopub.mobileads.MoPubErrorCode).
package com.mopub.mobileads;

/** Ad failure reasons; the stand-ins never fail, so these only type the listener parameters. */
public enum MoPubErrorCode {
	NO_FILL, NO_CONNECTION, INTERNAL_ERROR
}
