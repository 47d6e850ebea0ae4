package com.make.framework.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.common.android.analytics.Analytics;
import com.common.android.promo.NewsBlast;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.AndroidAudio;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.scene.BaseScene;
import com.make.framework.scene.HomeScene;
import com.make.framework.R;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import java.util.ArrayList;

/**
 * The game activity: the engine's GL view as content, the Director on this activity, the home
 * scene, background music and the scene stack (changeScene pushes, popScene pops, goHome returns
 * to the home scene). Layers get resume/pause through their scene.
 */
public abstract class BaseActivity extends Activity {
	/** Current 0/1 volumes, stored in the "voice" preferences. */
	public static float soundVoice = 1f, musicVoice = 1f;
	/** Looping background music (BaseApplication.BG). */
	public static Music bgMusic;
	/** Scenes pushed over the home scene, oldest first. */
	private static final ArrayList<Scene> pushed = new ArrayList<Scene>();

	protected Class<?> stringArrayClass;
	protected String[] showPackageNames;
	protected HomeScene homeScene;
	protected WYGLSurfaceView mSurfaceview;
	protected boolean isInitLock, isLock;
	private boolean wasPaused;
	private int platformCode;
	private BroadcastReceiver lockReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceview = new WYGLSurfaceView(this);
		setContentView(mSurfaceview);
		mSurfaceview.requestFocus();
		Director director = Director.getInstance();
		director.attachContext(this);
		director.attachInView(mSurfaceview);
		SharedPreferences voice = getSharedPreferences("voice", Context.MODE_PRIVATE);
		soundVoice = voice.getFloat("soundVoice", 1f);
		musicVoice = voice.getFloat("musicVoice", 1f);
		initNecessaryInfo();
		InAppBilling.getInstance().setup(this, showPackageNames, stringArrayClass);
		init_RateUs();
		synchronized (pushed) {
			pushed.clear();
		}
		createHomeScene();
		director.runWithScene(homeScene);
		if (BaseApplication.BG != null) {
			bgMusic = new AndroidAudio(this).newMusic(BaseApplication.BG);
			bgMusic.setLooping(true);
			bgMusic.setVolume(musicVoice);
			bgMusic.play();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		onStartSession();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
		if (bgMusic != null) bgMusic.play();
		// The first show was resume(true) from the scene's onEnter; after a pause it is resume(false).
		if (wasPaused && Director.getInstance().getRunningScene() instanceof BaseScene) {
			((BaseScene) Director.getInstance().getRunningScene()).showTop();
		}
		wasPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
		Director.getInstance().pause();
		if (bgMusic != null) bgMusic.pause();
		if (Director.getInstance().getRunningScene() instanceof BaseScene) {
			((BaseScene) Director.getInstance().getRunningScene()).pauseTop();
		}
	}

	@Override
	protected void onDestroy() {
		if (lockReceiver != null) unregisterReceiver(lockReceiver);
		lockReceiver = null;
		Director.getInstance().end();
		if (bgMusic != null) bgMusic.dispose();
		bgMusic = null;
		super.onDestroy();
	}

	/** Plays s at volume; nothing for a null sound or volume 0. Any thread. */
	public static synchronized void playSound(Sound s, float volume) {
		if (s != null && volume > 0) s.play(volume);
	}

	/** Pushes scene over the running one. */
	public static void changeScene(Scene scene) {
		synchronized (pushed) {
			pushed.add(scene);
		}
		Director.getInstance().pushScene(scene);
	}

	/** Back to the previous scene, whose top layer gets resume(false); the left scene's layers end. */
	public static void popScene() {
		Scene left;
		synchronized (pushed) {
			if (pushed.isEmpty()) return;
			left = pushed.remove(pushed.size() - 1);
		}
		Director.getInstance().popScene();
		drop(left);
	}

	/** Back to the home scene; the scenes above it end. */
	public static void goHome() {
		ArrayList<Scene> left;
		synchronized (pushed) {
			left = new ArrayList<Scene>(pushed);
			pushed.clear();
		}
		if (left.isEmpty()) return;
		Director.getInstance().popToRootScene();
		for (int i = left.size() - 1; i >= 0; i--) drop(left.get(i));
	}

	private static void drop(Scene s) {
		if (s instanceof BaseScene) ((BaseScene) s).dropLayers();
	}

	/** Keeps isLock equal to "screen locked" (screen off until the user unlocks). */
	protected void initLockScreenReceiver() {
		if (lockReceiver != null) return;
		lockReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					isLock = true;
				} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
					isLock = false;
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(lockReceiver, filter);
		isInitLock = true;
	}

	/** Sets up the maker's promotion service. */
	protected void initNewsBlast() {
		NewsBlast.init(this);
	}

	/** Shows the maker's promotion pop-up. */
	protected void doNewsBalst() {
		NewsBlast.show(this);
	}

	/** Starts the analytics session (called from onStart; an app may call it itself instead). */
	protected void onStartSession() {
		if (enableEvent()) Analytics.startSession(this);
	}

	public void setPlatformCode(int code) {
		platformCode = code;
	}

	/** The store's public key, for billing. */
	public void registerPublicKey(String key) {
		InAppBilling.getInstance().setPublicKey(key);
	}

	/** Asks for a rating; yes opens the store page of this app. */
	public void showRateUsDialog() {
		MKDialogFactory.getInstance().createYesNoDialog(null, getString(R.string.rate_us_message), this, "rateUsClick")
				.show(true);
	}

	/** Yes on the rate-us dialog. */
	public void rateUsClick(Object dialog) {
		((Dialog) dialog).dismiss(true);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}


	/** Sets stringArrayClass and showPackageNames (and the public key) before billing starts. */
	public abstract void initNecessaryInfo();

	/** Must set homeScene; it is run right after. */
	public abstract void createHomeScene();

	public abstract void doRestore();

	protected abstract void init_RateUs();

	public abstract int getPlatformCode();

	public abstract boolean getDebugMode();

	/** Whether analytics events are sent. */
	public abstract boolean enableEvent();
}
