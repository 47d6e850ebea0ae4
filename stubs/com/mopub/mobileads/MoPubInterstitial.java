// Stand-in for the MoPub SDK interstitial (com.mopub.mobileads.MoPubInterstitial): no network, no UI.
// load() reports onInterstitialLoaded on the main looper; show() then reports onInterstitialShown.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Interstitial stand-in: every load succeeds; isReady() is true after the load. */
public class MoPubInterstitial {

	/** Interstitial callbacks, all called on the main looper. */
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final String adUnitId;
	private InterstitialAdListener listener;
	private volatile boolean ready, shown, destroyed;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener l) {
		listener = l;
	}

	public void load() {
		post(new Runnable() {
			@Override
			public void run() {
				ready = true;
				if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
			}
		});
	}

	public boolean isReady() {
		return ready && !destroyed;
	}

	public boolean show() {
		if (!isReady()) return false;
		ready = false;
		shown = true;
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this);
			}
		});
		return true;
	}

	/** True once show() has displayed this ad. */
	public boolean isShown() {
		return shown;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void destroy() {
		destroyed = true;
	}

	private void post(final Runnable r) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) r.run();
			}
		});
	}
}
