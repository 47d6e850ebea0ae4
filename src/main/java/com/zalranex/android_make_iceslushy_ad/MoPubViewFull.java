/*
 * Single shared manager for full-screen interstitial ads. createMopubFull must run first to store
 * the activity and choose the phone or tablet unit ids. Each showad call then destroys any
 * previous interstitial, builds a new one on the UI thread and loads it. The listener callbacks
 * show the ad once it is ready and set SlushieApplication.isshowAD, so HomeActivity does not
 * request another pop-up.
 */
package com.zalranex.android_make_iceslushy_ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalranex.android_make_iceslushy.SlushieApplication;
import com.make.framework.app.base.BaseApplication;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wiyun.engine.nodes.Director;

public class MoPubViewFull implements MoPubInterstitial.InterstitialAdListener {

	private static MoPubViewFull mopubFull = new MoPubViewFull();
	
	
	private MoPubInterstitial mInterstitial;
	private Context context ;
	private String id ;
	private String crossId;
	private MoPubViewFull(){};
	
	public static MoPubViewFull getInstance(){
		return mopubFull;
	}
	
	/**
	 * Chooses both ids once from the screen size. A later call replaces the stored context and
	 * ids.
	 */
	public void createMopubFull(Activity ac,String phoneAdid,String tabletAdid,String crossPhone,String crossTable){
		context = ac;
		if(SlushieApplication.isTablet(ac)){
			id = tabletAdid;
			crossId = crossTable;
		}else{
			id = phoneAdid;
			crossId = crossPhone;
		}
	}
	
	/**
	 * Always uses the regular full-screen id, never the cross-promotion one.
	 */
	public void showad(){
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	 if(mInterstitial!=null){
 			    	mInterstitial.destroy();
 			    }
 		    	mInterstitial =  new MoPubInterstitial((Activity) MoPubViewFull.this.context,id);
 		    	mInterstitial.setInterstitialAdListener(MoPubViewFull.this);
 			    if (mInterstitial != null) {
 			        mInterstitial.load();
 			    }
		    }
		});
	}
	/**
	 * A type of 0 loads the regular id; any other value, such as 1, loads the cross-promotion id.
	 * The work runs on the UI thread of the activity held by Director.
	 */
	public void showad(final int type){	
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	// The old interstitial is destroyed before the field is replaced, so no earlier
		    	// instance is left behind.
		    	if(mInterstitial!=null){
			    	mInterstitial.destroy();
			    }
				if(type == 0){
					mInterstitial = 
							new MoPubInterstitial((Activity) MoPubViewFull.this.context,id);
					Log.i("MoPub1", "请求全屏广告");
				}else{
					mInterstitial = 
							new MoPubInterstitial((Activity) MoPubViewFull.this.context,crossId);
					Log.i("MoPub1", "请求Cross广告");
				}
				mInterstitial.setInterstitialAdListener(MoPubViewFull.this);

			    if (mInterstitial != null) {
			        mInterstitial.load();
			        Log.i("MoPub",String.valueOf(type));
			    }
		    }
		});
	}
	
	public MoPubInterstitial getMopubInterstitial(){
		return mInterstitial;
	}
	

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if(BaseApplication.DEBUG_INFO)
			Log.w("MoPubViewFull", "onInterstitialDismissed");
		SlushieApplication.isshowAD = true;
	}

	/**
	 * A failure only logs in debug builds and leaves isshowAD unchanged, so a later resume can
	 * request another ad.
	 */
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		if(BaseApplication.DEBUG_INFO)
		Log.e("MoPubViewFull", "onInterstitialFailed"+errorCode);
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		  if(BaseApplication.DEBUG_INFO)
		Log.w("MoPubViewFull", "onInterstitialLoaded:" + interstitial);
		// Loading is enough to display: the ad is shown as soon as it reports ready, and the flag
		// is then set.
		if (interstitial.isReady()) {
		      mInterstitial.show();   
		      SlushieApplication.isshowAD = true;
		  }
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if(BaseApplication.DEBUG_INFO)
		Log.w("MoPubViewFull", "onInterstitialShown");
		  SlushieApplication.isshowAD = true;

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {

	}

}
