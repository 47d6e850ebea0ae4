// Stand-in for MoPub's Amazon banner adapter (com.mopub.mobileads.AmazonAdBanner): only the
// local-extras key that carries the Amazon ad size.
package com.mopub.mobileads;

/** Amazon banner adapter stand-in. */
public class AmazonAdBanner {
	/** Local-extras key for the com.amazon.device.ads.AdSize of the banner. */
	public static final String STR_ADSIZE = "amazon_ad_size";
}
