/*
 * Robolectric tests of the home screen, driven through GameDriver. They cover the banner and music
 * at startup, when a resume pops up a full-screen ad, the logo and button intro, the settings
 * panel, More Games, Rate Us and stored volumes. Several tests set static app state such as
 * AD_HEIGHT, isshowAD, bgMusic or the volumes before starting. The private helpers read labels and
 * buttons from the visible node tree.
 */
package com.zalranex.android_make_iceslushy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.StoreService;
import com.common.android.analytics.Analytics;
import com.common.android.promo.NewsBlast;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.base.MoreGamesActivity;
import com.make.framework.audio.Music;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.zalranex.android_make_iceslushy_ad.MoPubViewFull;
import com.zalranex.android_make_iceslushy_interface.RateUsMiddleware;
import com.zalranex.android_make_iceslushy_layer.HomeLayer;
import com.zalranex.android_make_iceslushy_layer.MyHomeScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Clears the shadow ConnectivityManager's active network, so code that asks for the active
	 * network afterwards gets none.
	 */
	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Texts of the visible Labels, used to tell whether a dialog with a given string is on screen.
	 */
	private static List<String> texts(GameDriver d) {
		List<String> out = new ArrayList<>();
		for (Node n : d.nodes()) if (n instanceof Label) out.add(((Label) n).getText());
		return out;
	}

	private static MoPubInterstitial ad() {
		return MoPubViewFull.getInstance().getMopubInterstitial();
	}

	/**
	 * Unlike GameDriver.find, this returns every visible button whose image file name, without its
	 * folder, equals imageEnd, so paired toggles can be counted.
	 */
	private static List<Node> showing(GameDriver d, String imageEnd) {
		List<Node> out = new ArrayList<>();
		for (Node n : d.nodes()) if (n instanceof Button && imageEnd.equals(tail(GameDriver.image(n)))) out.add(n);
		return out;
	}

	/**
	 * File name after the last slash. A path without a slash comes back whole, because lastIndexOf
	 * gives -1 and substring(0) keeps everything.
	 */
	private static String tail(String p) {
		return p == null ? null : p.substring(p.lastIndexOf('/') + 1);
	}

	@Test
	public void startAttachesHiddenBannerRunsHomeAndPlaysMusic() {
		// AD_HEIGHT is set to -1 first, so the later check for 70 proves that startup wrote it.
		BaseApplication.AD_HEIGHT = -1;
		GameDriver d = GameDriver.start();
		MoPubView banner = null;
		ViewGroup content = d.activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof MoPubView) banner = (MoPubView) content.getChildAt(i);
		assertEquals("test-phone-banner", banner.getAdUnitId());
		assertNotEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(70, BaseApplication.AD_HEIGHT);
		assertTrue(d.scene() instanceof MyHomeScene);
		assertTrue(d.top() instanceof HomeLayer);
		assertTrue(BaseActivity.bgMusic.isPlaying());

		// A second start with no network must leave AD_HEIGHT at 0.
		offline();
		GameDriver.start();
		assertEquals(0, BaseApplication.AD_HEIGHT);
	}

	@Test
	public void popUpAdFollowsResumeRules() {
		SlushieApplication.isshowAD = false;
		// Counters and the current interstitial are read before launch, so the assertions compare
		// only this launch's changes.
		int news = NewsBlast.getShownCount(), sessions = Analytics.getSessionCount();
		MoPubInterstitial before = ad();
		GameDriver d = GameDriver.launch();
		// The news pop-up must not have appeared at 1400 ms but must have by 1600 ms. By then the
		// session count has risen and the interstitial is unchanged.
		d.idle(1400);
		assertEquals(news, NewsBlast.getShownCount());
		d.idle(200);
		assertEquals(news + 1, NewsBlast.getShownCount());
		assertEquals(sessions + 1, Analytics.getSessionCount());
		assertSame(before, ad());

		d.waitFor(() -> d.find("btn_start.png") != null, 5000);
		// On home, a resume shows the cross-promo interstitial. After Start, the same resume shows
		// the fullscreen one.
		d.controller.pause().resume();
		d.idle(1600);
		assertEquals("test-phone-crosspromo", ad().getAdUnitId());
		assertTrue(ad().isShown());

		d.tap("btn_start.png");
		d.idle(500);
		d.controller.pause().resume();
		d.idle(1600);
		assertEquals("test-phone-fullscreen", ad().getAdUnitId());
		assertTrue(ad().isShown());

		MoPubInterstitial shown = ad();
		// Pausing again right after resume, or pressing Back before the delay ends, must leave the
		// shown interstitial in place.
		d.controller.pause().resume().pause();
		d.idle(1600);
		assertSame("no pop-up once the screen is left", shown, ad());
		d.controller.resume();
		d.controller.pause().resume();
		d.back();
		d.idle(1600);
		assertSame(shown, ad());

		d.back();
		// After the fourth showPacakgeNames product is marked purchased and restored, a resume no
		// longer replaces the ad.
		StoreService.getInstance().markPurchased(d.activity.getResources().getStringArray(R.array.showPacakgeNames)[3]);
		d.activity.doRestore();
		d.controller.pause().resume();
		d.idle(1600);
		assertSame(shown, ad());
	}

	@Test
	public void homeLogoRisesThenButtonsShowStartPulsesBackAsksToExit() {
		GameDriver d = GameDriver.launch();
		Node logo = d.need("logo.png");
		// The logo starts below the screen and must rise without passing 600 before Start appears,
		// all within 10 s of game time.
		assertTrue(logo.getPositionY() < 0);
		for (int t = 0; d.find("btn_start.png") == null; t += 16) {
			assertTrue(t < 10000 && logo.getPositionY() < 600);
			d.idle(16);
		}
		assertEquals(600, logo.getPositionY(), 0.01);
		// By then type_icons holds five entries, each equal to 6.
		assertEquals(5, SlushieApplication.type_icons.size());
		for (int n : SlushieApplication.type_icons.values()) assertEquals(6, n);

		Node start = d.need("btn_start.png");
		assertTrue(start.hasRunningAction());
		// Start's scale is sampled every 50 ms for 1.6 s. min starts at 9 and max at 0, so the
		// first real sample replaces both, and the pulse must go below 0.95 and above 1.05.
		float min = 9, max = 0;
		for (int t = 0; t < 1600; t += 50) {
			d.idle(50);
			min = Math.min(min, start.getScale());
			max = Math.max(max, start.getScale());
		}
		assertTrue(min < 0.95f && max > 1.05f);

		// Back on home shows the exit dialog, and its yes button finishes the activity.
		d.back();
		assertTrue(texts(d).contains(d.activity.getString(R.string.exit_message)));
		d.tap("btn_yes.png");
		assertTrue(d.activity.isFinishing());
	}

	@Test
	public void settingsTogglesPersistAndSetMusicVolume() {
		GameDriver d = GameDriver.start();
		Music real = BaseActivity.bgMusic;
		float[] volume = { -1 };
		// A dynamic proxy over the Music interface records the last setVolume argument and
		// forwards every call to the real player.
		BaseActivity.bgMusic = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] { Music.class }, (p, m, a) -> {
			if (m.getName().equals("setVolume")) volume[0] = (Float) a[0];
			return m.invoke(real, a);
		});
		// Parent of the settings button. It must be disabled while the panel is open and enabled
		// again after Close or Back.
		Node ui = d.need("btn_setting.png").getParent();
		d.tap("btn_setting.png");
		assertNotNull(d.find("ui02_setting_bg.png"));
		assertFalse(ui.isEnabled());
		List<Node> on = showing(d, "ui02_setting_on.png");
		assertEquals(2, on.size());
		// The two on-toggles are told apart by height: the higher one is taken as music, the other
		// as sound.
		Node music = GameDriver.centre(on.get(0)).y > GameDriver.centre(on.get(1)).y ? on.get(0) : on.get(1);
		Node sound = music == on.get(0) ? on.get(1) : on.get(0);

		// Music off sets volume 0, and sound off makes two toggles off. Music on then sets volume
		// 1 and leaves one off, so the voice prefs end with musicVoice 1 and soundVoice 0.
		d.tap(music);
		assertEquals(0f, volume[0], 0);
		d.tap(sound);
		assertEquals(2, showing(d, "ui02_setting_off.png").size());
		d.tap(music);
		assertEquals(1f, volume[0], 0);
		assertEquals(1, showing(d, "ui02_setting_off.png").size());
		SharedPreferences voice = d.activity.getSharedPreferences("voice", Context.MODE_PRIVATE);
		assertEquals(1f, voice.getFloat("musicVoice", -1), 0);
		assertEquals(0f, voice.getFloat("soundVoice", -1), 0);

		d.tap("ui02_btn_close.png");
		assertNull(d.find("ui02_setting_bg.png"));
		assertTrue(ui.isEnabled());
		d.tap("btn_setting.png");
		// Reopening the panel shows the stored state, with one toggle off.
		assertEquals(1, showing(d, "ui02_setting_off.png").size());
		d.back();
		assertNull(d.find("ui02_setting_bg.png"));
		assertTrue(ui.isEnabled());
	}

	@Test
	public void moreGamesOpensItsScreenOnlineAndADialogOffline() {
		GameDriver d = GameDriver.start();
		// Online, More Games starts MoreGamesActivity. Offline it starts nothing and shows the
		// no_network text.
		d.tap("btn_moregame.png");
		Intent i = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(MoreGamesActivity.class.getName(), i.getComponent().getClassName());

		offline();
		d.tap("btn_moregame.png");
		assertNull(shadowOf(d.activity).getNextStartedActivity());
		assertTrue(texts(d).contains(d.activity.getString(R.string.no_network)));
	}

	@Test
	public void rateUsYesOpensTheStorePage() throws Exception {
		// Clears RateUsMiddleware's static rateus field, so getSingleton does not hand back an
		// instance left by an earlier test.
		java.lang.reflect.Field f = RateUsMiddleware.class.getDeclaredField("rateus");
		f.setAccessible(true);
		f.set(null, null);
		GameDriver d = GameDriver.start();
		RateUsMiddleware.getSingleton(d.activity).showRateUs();
		d.idle(50);
		assertTrue(texts(d).contains(d.activity.getString(R.string.rate_us_message)));
		d.tap("btn_yes.png");
		Intent i = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// Yes must start an ACTION_VIEW intent whose URI ends with id= and the package name, then
		// close the dialog.
		assertTrue(i.getDataString().endsWith("id=" + d.activity.getPackageName()));
		assertFalse(texts(d).contains(d.activity.getString(R.string.rate_us_message)));
	}

	@Test
	public void storedVoiceSettingsApplyAtTheNextStart() {
		// Zero volumes are stored while the static volumes are 1. Two off toggles at start
		// therefore prove the stored values were loaded.
		RuntimeEnvironment.getApplication().getSharedPreferences("voice", Context.MODE_PRIVATE).edit()
				.putFloat("musicVoice", 0f).putFloat("soundVoice", 0f).commit();
		BaseActivity.musicVoice = BaseActivity.soundVoice = 1f;
		GameDriver d = GameDriver.start();
		d.tap("btn_setting.png");
		assertEquals(2, showing(d, "ui02_setting_off.png").size());
	}
}
