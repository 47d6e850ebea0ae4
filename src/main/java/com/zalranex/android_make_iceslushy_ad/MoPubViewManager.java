/*
 * Single shared manager for the bottom banner ad. createad builds the banner view in the given
 * activity, sizes it by screen density and tablet class, passes an Amazon ad size through local
 * extras and adds it over the content. showAd and hideAd then toggle it on the UI thread. When a
 * banner loads, the listener sets BaseApplication.AD_HEIGHT and asks AdSpritePositionManager to
 * reposition the ad sprites.
 */
package com.zalranex.android_make_iceslushy_ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdSize;
import com.make.framework.Ad.AdSpritePositionManager;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.mopub.mobileads.AmazonAdBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.wiyun.engine.nodes.Director;

import java.util.HashMap;
import java.util.Map;

public class MoPubViewManager implements MoPubView.BannerAdListener {

	private MoPubView moPubView;
	
	private static MoPubViewManager mopview = new MoPubViewManager();
	
	private FrameLayout.LayoutParams layoutParams;
	private Activity act;
	
	private MoPubViewManager(){};
	
	public static MoPubViewManager getInstance(){
		return mopview; 
	}
	
	/**
	 * Must run before the other methods: moPubView and act stay null until then, and getViewHeight
	 * reads moPubView with no check.
	 */
	public void createad(Activity activity,String adid){
		act = activity;
		moPubView = new MoPubView(Director.getInstance().getContext());
		moPubView.setAdUnitId(adid );
		moPubView.setBannerAdListener(this);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		/** 根据屏幕dpi来决定Banner ad广告条的高度 **/
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		// Heights are in pixels. Example: a 240 dpi tablet falls in the third band, 75, then gains
		// 40 for a total of 115.
		if(dm.densityDpi < 160){
			layoutParams.height = 38;
		}else if(dm.densityDpi < 220){
			layoutParams.height = 65;
		}else if(dm.densityDpi < 250){
			layoutParams.height = 75;
		}else{
			layoutParams.height = 110;
		}
		if(isTablet(activity)){
			layoutParams.height = layoutParams.height + 40;
		}
		 // Tablets ask for a 600x90 Amazon banner and phones for 300x50, using the same tablet
		 // test as the height.
		 Map<String,Object> localExtras = new HashMap<String,Object>();
		if(isTablet(activity))
			localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_600x90);
		else
			localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_300x50);
		moPubView.setLocalExtras(localExtras);
		// addContentView lays the banner over the existing content, anchored bottom-centre by the
		// gravity set above.
		activity.addContentView(moPubView, layoutParams);
	}
	
	
	/**
	 * Does nothing before createad, when InAppBilling.isShowADs is false, or when PLATFORM is
	 * neither 32 nor 33. Both platform branches do the same work: load, then make visible.
	 */
	public void showAd(){
		if(moPubView!=null){ 
			if(BaseApplication.PLATFORM == 33){
				if(InAppBilling.isShowADs()){
				act.runOnUiThread(new Runnable() {
					   @Override
					   public void run() {

							moPubView.loadAd();
							moPubView.setVisibility(View.VISIBLE);
					   }
				});
				}
			}
			if(BaseApplication.PLATFORM == 32){
				if(InAppBilling.isShowADs()){
					act.runOnUiThread(new Runnable() {
						   @Override
						   public void run() {

								moPubView.loadAd();
								moPubView.setVisibility(View.VISIBLE);
						   }
					});
				}
			}
		
		}
	}
	
	/**
	 * Returns the laid-out height, which is 0 until the view has been measured.
	 */
	public float getViewHeight(){
		return moPubView.getHeight();
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so the hidden banner takes no layout space.
	 */
	public void hideAd(){
		if(moPubView!=null){
			act.runOnUiThread(new Runnable() {
				   @Override
				   public void run() {
					   moPubView.setVisibility(View.GONE);
				   }
			});
			
		}
	}

	public void destroy(){
		if(moPubView != null)
			moPubView.destroy();
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		if(BaseApplication.DEBUG_INFO)
			Log.w("MoPubViewManager", "onBannerClicked:" + banner);
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		if(BaseApplication.DEBUG_INFO)
			Log.w("MoPubViewManager", "onBannerCollapsed:" + banner);
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		if(BaseApplication.DEBUG_INFO)
			Log.w("MoPubViewManager", "onBannerExpanded:" + banner);
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		if(BaseApplication.DEBUG_INFO)
			Log.w("MoPubViewManager", "onBannerFailed:" + banner + "       arg1:" + errorCode);
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		 if(BaseApplication.DEBUG_INFO)
			Log.w("MoPubViewManager", "onBannerLoaded:" + banner);
		 /** 根据屏幕dpi来决定Banner ad广告条的高度 **/
	DisplayMetrics dm = act.getResources().getDisplayMetrics();
		// Example: 200 dpi fails the first test and passes the second, giving 80. This table has
		// one more band than the one in HomeActivity.onCreate, so AD_HEIGHT can change once a
		// banner loads.
		if(dm.densityDpi < 160){
			BaseApplication.AD_HEIGHT = 90;
		}else if(dm.densityDpi < 220){
			BaseApplication.AD_HEIGHT = 80;
		}else if(dm.densityDpi < 250){
			BaseApplication.AD_HEIGHT = 70;
		}else{
			BaseApplication.AD_HEIGHT = 50;
		}
		 // Runs after AD_HEIGHT is set, so the sprite positions use the new height.
		 AdSpritePositionManager.getInstance().updateAdSpritePosition();
	}
	
	public static  boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

}
