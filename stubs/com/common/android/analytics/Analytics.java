// Stand-in for the maker's analytics service: sends nothing, only records started sessions.
package com.common.android.analytics;

import android.content.Context;

/** Analytics stand-in. */
public final class Analytics {
	private static volatile int sessionCount;

	private Analytics() {
	}

	public static synchronized void startSession(Context context) {
		sessionCount++;
	}

	/** How many sessions were started in this process. */
	public static int getSessionCount() {
		return sessionCount;
	}
}
