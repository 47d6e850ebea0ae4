// Stand-in for the maker's in-house promotion service ("news blast" pop-up): shows nothing, only
// counts how often it was shown.
package com.common.android.promo;

import android.app.Activity;

/** Promotion pop-up stand-in. */
public final class NewsBlast {
	private static volatile int shownCount;

	private NewsBlast() {
	}

	public static void init(Activity activity) {
	}

	public static synchronized void show(Activity activity) {
		shownCount++;
	}

	/** How many times show() was called in this process. */
	public static int getShownCount() {
		return shownCount;
	}
}
