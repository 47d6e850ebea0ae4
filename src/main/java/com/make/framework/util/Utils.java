package com.make.framework.util;

import android.content.Context;

/**
 * Static helpers of the framework.
 */
public class Utils {

	/** True when the active network is connected (needs ACCESS_NETWORK_STATE). */
	public static boolean checkNetwork(Context context) {
		return com.common.android.utils.Utils.checkNetwork(context);
	}

	/** The app's string resource called name, or fallback when the app has none. */
	public static String getString(Context context, String name, String fallback) {
		if (context == null) return fallback;
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? fallback : context.getString(id);
	}
}
