// Stand-in for the MoPub SDK banner view (com.mopub.mobileads.MoPubView): no network, no drawing.
// loadAd() reports onBannerLoaded to its listener on the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

/** Banner view stand-in: every load succeeds, reported on the main looper. */
public class MoPubView extends View {

	/** Banner callbacks, all called on the main looper. */
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener listener;
	private String adUnitId;
	private Map<String, Object> localExtras;
	private volatile boolean destroyed;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setBannerAdListener(BannerAdListener l) {
		listener = l;
	}

	public void setLocalExtras(Map<String, Object> extras) {
		localExtras = extras;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onBannerLoaded(MoPubView.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
