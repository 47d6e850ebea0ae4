// Stand-in for the maker's in-house promotion service ("news blast" pop-up): shows nothing, only
// records that it was set up and shown.
package com.common.android.promo;

import android.app.Activity;

/** Promotion pop-up stand-in. */
public final class NewsBlast {
	private static volatile boolean initialized;
	private static volatile int shownCount;

	private NewsBlast() {
	}

	public static void init(Activity activity) {
		initialized = true;
	}

	public static synchronized void show(Activity activity) {
		shownCount++;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/** How many times show() was called in this process. */
	public static int getShownCount() {
		return shownCount;
	}
}
