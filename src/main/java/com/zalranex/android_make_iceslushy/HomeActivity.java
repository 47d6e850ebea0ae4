/*
 * Hosts the home scene and runs the app's ad setup. onCreate picks phone or tablet ad unit ids,
 * builds a hidden banner through MoPubViewManager, sets the shared banner height and primes
 * MoPubViewFull. Each resume posts a delayed message, and the handler passes it to startPopUpAd.
 * The first such call starts the session; later calls request a full-screen ad if the pop-up flag
 * is clear and ads are enabled. The static SlushieApplication.isshowAD flag gates that pop-up:
 * onPause clears it, and the back key or the interstitial callbacks set it.
 */
package com.zalranex.android_make_iceslushy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.common.android.utils.Utils;
import com.zalranex.android_make_iceslushy_ad.MoPubViewFull;
import com.zalranex.android_make_iceslushy_ad.MoPubViewManager;
import com.zalranex.android_make_iceslushy_interface.RateUsMiddleware;
import com.zalranex.android_make_iceslushy_layer.HomeLayer;
import com.zalranex.android_make_iceslushy_layer.MyHomeScene;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.sprtite.extend.DynamicSpriteFactory;

public class HomeActivity extends BaseActivity{
	private static String PHONE_BAN = "";
	private static String TABLET_BAN = "";
	private static String PHONE_FUL = "";
	private static String TABLET_FUL = "";
	private static String PHONE_CROSSPROMO = "";
	private static String TABLET_CROSSPROMO_FULL = "";
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.arg1 == 1){
				startPopUpAd();
			}
		};
	};
	private boolean isresume = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		if(Build.VERSION.SDK_INT < 17) {
			/**开启屏幕锁定监听**/
			initLockScreenReceiver();
		}
		initNewsBlast();
		
		PHONE_BAN = Utils.getMetaData(this,"MoPub_phone_banner");
		PHONE_FUL = Utils.getMetaData(this,"MoPub_phone_fullscreen");
		TABLET_BAN = Utils.getMetaData(this,"MoPub_tablet_banner");
		TABLET_FUL = Utils.getMetaData(this,"MoPub_tablet_fullscreen");
		PHONE_CROSSPROMO = Utils.getMetaData(this,"MoPub_phone_crosspromo");
		TABLET_CROSSPROMO_FULL = Utils.getMetaData(this,"MoPub_tablet_crosspromo");
		// Only the banner id for the current screen class is used here; all four full-screen and
		// cross-promotion ids go to MoPubViewFull below.
		if(isTablet(this)){
			MoPubViewManager.getInstance().createad(this, TABLET_BAN);
		}else{
			MoPubViewManager.getInstance().createad(this, PHONE_BAN);
		}
		// The banner starts hidden and stays so until something calls MoPubViewManager.showAd.
		MoPubViewManager.getInstance().hideAd();
		/** 根据屏幕dpi来决定Banner ad广告条的高度 **/
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 240 dpi screen fails the first test and passes the second, giving 70.
		// MoPubViewManager.onBannerLoaded later rewrites this value with its own table.
		if(dm.densityDpi < 160){
			BaseApplication.AD_HEIGHT = 90;
		}else if(dm.densityDpi < 250){
			BaseApplication.AD_HEIGHT = 70;
		}else{
			BaseApplication.AD_HEIGHT = 50;
		}
		// With no network no banner space is reserved, so the height is forced to 0 whatever the
		// density gave.
		if(!Utils.checkNetwork(this)){
			BaseApplication.AD_HEIGHT = 0;
		}
		MoPubViewFull.getInstance().createMopubFull(this, PHONE_FUL, TABLET_FUL, PHONE_CROSSPROMO,TABLET_CROSSPROMO_FULL);
		RateUsMiddleware.getSingleton(this);
		setPlatformCode(32);
	}
	@Override
	public void doRestore() {
		InAppBilling.getInstance().restore(BaseApplication.DEBUG_INFO);
	}
	@Override
	protected void init_RateUs() {
	}
	@Override
	public void initNecessaryInfo() {
		stringArrayClass = R.array.class;
		showPackageNames = this.getResources().getStringArray(R.array.showPacakgeNames);
		registerPublicKey(this.getString(R.string.security_pub_key));
		
	}
	@Override
	public void createHomeScene() {
		HomeLayer mHomeLayer = new HomeLayer();
		homeScene = new MyHomeScene(mHomeLayer);
	}
	@Override
	protected void onStartSession() {
	}
	@Override
    protected void onResume() {
        super.onResume();
        
        // Skipped only when both lock flags are set.
        if(!isInitLock || !isLock){
		DynamicSpriteFactory.getInstance().resume();
		Message msg = new Message();
		msg.arg1 = 1;
		// The message fires 1500 ms later and reaches startPopUpAd through mhandler. Its what is
		// 0, so onPause's removeMessages(0) drops it if it is still pending.
		mhandler.sendMessageDelayed(msg,1500);
		}
    }
	/**
	 * The first call after creation starts the session instead of showing an ad. Every later call
	 * shows a full-screen ad (type 0), but only when isshowAD is false and InAppBilling.isShowADs
	 * returns true.
	 */
	public void startPopUpAd(){
		if(SlushieApplication.isshowAD == false){
		if(isresume){
				if(InAppBilling.isShowADs()){ 	
						MoPubViewFull.getInstance().showad(0);
			}
		}else{
			isresume = true;
			doNewsBalst();
			super.onStartSession();
			}
		}	
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag on pause lets the next resume show a pop-up again; a pop-up still
        // waiting is dropped, and the next resume schedules a new one.
        SlushieApplication.isshowAD = false;
        mhandler.removeMessages(0);
        DynamicSpriteFactory.getInstance().pasue();
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed here by returning true. It only sets isshowAD, which blocks the next
		// pop-up until onPause clears the flag.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mSurfaceview.requestFocus();
			SlushieApplication.isshowAD = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * Masks the size bits of screenLayout, so both large and xlarge screens count as tablets.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	/**
	 * Matches the value passed to setPlatformCode in onCreate and set as SlushieApplication's
	 * PLATFORM.
	 */
	@Override
	public int getPlatformCode() {
		return 32;
	}
	@Override
	public boolean getDebugMode() {
		return BaseApplication.DEBUG_INFO;
	}
	@Override
	public boolean enableEvent() {
		return true;
	}
}
