package com.make.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;

/**
 * Persistent user settings: the sound on/off flag (SharedPreferences "AppSettings", default on).
 */
public class AppSettings {
	private static final String PREFS = "AppSettings", KEY_SOUND = "soundEnabled";
	private static final AppSettings INSTANCE = new AppSettings();

	public static AppSettings getInstance() {
		return INSTANCE;
	}

	public boolean getSoundEnabled() {
		return prefs().getBoolean(KEY_SOUND, true);
	}

	/** Flips the sound flag and stores it. */
	public synchronized void toggleSound() {
		SharedPreferences p = prefs();
		p.edit().putBoolean(KEY_SOUND, !p.getBoolean(KEY_SOUND, true)).commit();
	}

	private static SharedPreferences prefs() {
		return Director.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
