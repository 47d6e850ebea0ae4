package com.zalranex.android_make_iceslushy;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
