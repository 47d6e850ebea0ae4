package com.common.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers shared by the maker's apps: manifest meta-data and the network check.
 */
public class Utils {

	/** The value of the application's &lt;meta-data&gt; named key, or null if absent. */
	public static String getMetaData(Context ctx, String key) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData == null || !ai.metaData.containsKey(key)) return null;
			Object v = ai.metaData.get(key);
			return v == null ? null : String.valueOf(v);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** True when the active network is connected. */
	@SuppressWarnings("deprecation")
	public static boolean checkNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}
