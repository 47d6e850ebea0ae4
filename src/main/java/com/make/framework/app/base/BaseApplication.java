package com.make.framework.app.base;

import android.app.Application;

import java.util.HashMap;

/**
 * The framework's statics. The app sets most of them in its onCreate after super.onCreate();
 * the design size and image root keep these defaults (480 x 800 portrait, "images/").
 */
public class BaseApplication extends Application {
	public static int VERSION;
	public static int PLATFORM;
	public static String appPackageName;
	public static boolean isSetContent;
	public static boolean isLoadingPage;
	public static boolean DEBUG_INFO;
	/** Background music asset. */
	public static String BG;
	/** Home background and "tap" images. */
	public static String bgPath, tapPath;
	/** Decoration categories and their normal and highlighted tab images (parallel arrays). */
	public static String[] currentCategory, listItems, lvChooseItem;
	public static String EXTERNAL_FOLDER_PATH, EXTERNAL_FOLDER_TEMP, EXTERNAL_FOLDER_SHARE_PATH,
			EXTERNAL_FOLDER_FAVORITE_PATH, EXTERNAL_FOLDER_ALBUM_PATH, EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH;
	/** Banner height that ad-aware sprites stay above. */
	public static int AD_HEIGHT;
	public static int BASE_WIDTH = 480;
	public static int BASE_HEIGHT = 800;
	public static String IMAGE_PATH = "images/";
	/** Item count of decoration category i (index into currentCategory). */
	public static HashMap<Integer, Integer> type_icons = new HashMap<Integer, Integer>();

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
