/*
 * Application subclass that fills the base framework's static settings at startup: version and
 * platform codes, sound and image paths, dialog look, the decoration category tables and the
 * external storage folders. It also holds static state shared across the app, such as the isshowAD
 * flag that HomeActivity and both ad classes read and write.
 */
package com.zalranex.android_make_iceslushy;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Environment;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.types.WYColor3B;

import java.io.File;

public class SlushieApplication extends BaseApplication {


	public static final String GOLD_KEY = "GOLD_KEY";
	public static final String SOUND_KEY = "SOUND_KEY";
	public static final String MUSIC_KEY = "MUSIC_KEY";
	/**
	 * Set by the back key and by the interstitial loaded, shown and dismissed callbacks, and
	 * cleared in HomeActivity.onPause. While it is true, startPopUpAd shows nothing.
	 */
	public static boolean isshowAD = false;
	
	public static float soundVolume=0.8f;
	public static float musicVolume=0.8f;
	@Override
	public void onCreate() {
		// Assigned before super.onCreate so the value is already set while the base onCreate runs.
		// It also selects the folder suffix in the switch below.
		VERSION = 9;
		super.onCreate();
		PLATFORM = 32;
		appPackageName = this.getPackageName();
		isSetContent = true;
		isLoadingPage = true;
		BG = "sounds/bg_mlabs023.mp3";
		bgPath = "images/ui/ui02_bg.jpg";
		tapPath = "images/homeUI/ui02_ttd.png";
		/**对话框的属性**/
		MKDialogFactory.getInstance().setBgPath("images/homeUI/frame.png");
		MKDialogFactory.getInstance().setBtnPath("images/homeUI/btn_yes.png");
		MKDialogFactory.getInstance().setBntCanclePath("images/homeUI/btn_no.png");
		MKDialogFactory.getInstance().setOkPath("images/homeUI/btn_ok.png");
		MKDialogFactory.getInstance().setDialog_text_color(new WYColor3B(255, 255, 255));
		MKDialogFactory.getInstance().setDialog_text_width(400);
		MKDialogFactory.getInstance().setDialog_text_style("SWZ721KR.TTF");
		MKDialogFactory.getInstance().setLabelContenSize(380,240);
		MKDialogFactory.getInstance().setDialog_text_size(30);
		// These three arrays are index-aligned: entry i gives a category name, its button image
		// and its highlighted (_h) button image. They must keep the same length and order.
		currentCategory = new String[]{"sprinkles","fruits","straw","sticker","scenes"};
		listItems = new String[]{"images/ui/ui02_btn_sprinkle.png","images/ui/ui02_btn_fruit.png","images/ui/ui02_btn_straw.png","images/ui/ui02_btn_sticker.png","images/ui/ui02_btn_scene.png"};
		lvChooseItem = new String[]{"images/ui/ui02_btn_sprinkle_h.png","images/ui/ui02_btn_fruit_h.png","images/ui/ui02_btn_straw_h.png","images/ui/ui02_btn_sticker_h.png","images/ui/ui02_btn_scene_h.png"};
	
		// The root is the external storage directory joined to the app's label. With VERSION 9 the
		// switch below appends _KF to it.
		EXTERNAL_FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator + getPackageManager().getApplicationLabel(getApplicationInfo());
		// Suffix the external folder with the app version tag
		switch (VERSION) {
		case 1:
			EXTERNAL_FOLDER_PATH += "_CCM";
			break;
		case 2:
			EXTERNAL_FOLDER_PATH += "_TTY";
			break;
		case 3:
			EXTERNAL_FOLDER_PATH += "_MLAB";
			break;
		case 4:
			EXTERNAL_FOLDER_PATH += "_SHAKE";
			break;
		case 5:
			EXTERNAL_FOLDER_PATH += "_JJL";
			break;
		case 6:
			EXTERNAL_FOLDER_PATH += "_FM";
			break;
		case 7:
			EXTERNAL_FOLDER_PATH += "_BH";
			break;
		case 8:
			EXTERNAL_FOLDER_PATH += "_MC";
			break;
		case 9:
			EXTERNAL_FOLDER_PATH += "_KF";
			break;
		
		default:
			break;
		}
		// Every subfolder derives from the suffixed root, so the switch must run first. The
		// thumbnail folder sits inside the favorites folder.
		EXTERNAL_FOLDER_TEMP = EXTERNAL_FOLDER_PATH + "/temp_v2";
		EXTERNAL_FOLDER_SHARE_PATH = EXTERNAL_FOLDER_PATH + "/share_v2";
		EXTERNAL_FOLDER_FAVORITE_PATH = EXTERNAL_FOLDER_PATH + "/fvr_v2";
		EXTERNAL_FOLDER_ALBUM_PATH = EXTERNAL_FOLDER_PATH + "/album_v2";
		EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH = EXTERNAL_FOLDER_FAVORITE_PATH + "/tbnl_v2";
		
	}
	
	/**
	 * Same size test as HomeActivity.isTablet: large and xlarge layouts both count as tablets.
	 */
	public static boolean isTablet(Activity act) {
	    return (act.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
