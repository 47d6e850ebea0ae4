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
}
