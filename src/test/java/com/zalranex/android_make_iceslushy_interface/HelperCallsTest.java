/*
 * Robolectric tests that call app helpers directly inside a running game. They cover accelerometer
 * turning, the pop-up Menu, the locked-cell grid adapter, EatLayer's sound toggle, the gold and
 * flavour panels of the making steps, full-screen and banner ads, and the eating move. Each test
 * first reaches home with GameDriver.start, then builds or reaches the object it checks and
 * asserts what shows on screen or what a callback recorded.
 */
package com.zalranex.android_make_iceslushy_interface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.*;
import android.view.*;

import com.android.vending.billing.StoreService;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKGridView;
import com.mopub.mobileads.*;
import com.wiyun.engine.nodes.*;
import com.wiyun.engine.opengl.Texture2D;
import com.zalranex.android_make_iceslushy.*;
import com.zalranex.android_make_iceslushy_ad.*;
import com.zalranex.android_make_iceslushy_layer.*;
import com.zalranex.android_make_iceslushy_layer.Menu;
import com.zalranex.android_make_iceslushy_step.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HelperCallsTest {
	/**
	 * Texture of a path under the images/ asset folder.
	 */
	private static Texture2D tex(String path) {
		return Texture2D.make("images/" + path);
	}

	/** Starts a game and returns its current making step. */
	private static <T extends Step1> T step(GameDriver d, Class<T> type, int nexts) {
		// Start must reach an OperateLayer within 3 s of game time. After the given number of Next
		// taps, the first child of the top layer with the requested type is returned, or the test
		// fails.
		d.tap("btn_start.png");
		assertTrue(d.waitFor(() -> d.top() instanceof OperateLayer, 3000));
		for (int i = 0; i < nexts; i++) d.tap("ui02_btn_next.png");
		for (Node n : d.top().getChildren()) if (type.isInstance(n)) return type.cast(n);
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void grivatyInductionTurnsSpriteThenCallsBackPastItsAngle() throws Exception {
		GameDriver d = GameDriver.start();
		SensorManager sm = (SensorManager) d.activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// A shadow accelerometer is registered, and its events are then fed by hand.
		shadowOf(sm).addSensor(acc);
		MKSprite cup = new MKSprite(tex("ingredient/1/cup/cup0_1.png"));
		List<MKSprite> back = new ArrayList<>();
		GrivatyInduction g = new GrivatyInduction(d.activity, cup, back::add);
		g.setIsshake(true);
		// Each x tilt is paired with the rotation at the same index: 2 gives -40, 4 gives -80, 5
		// gives -90. The -90 stays even when the tilt falls back to 1, and the callback gets the
		// cup exactly once. Events are 100 ms apart in real time.
		float[] tilts = { 2f, 4f, 5f, 1f };
		float[] turns = { -40, -80, -90, -90 };
		for (int i = 0; i < tilts.length; i++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setValues(new float[] { tilts[i], 0, 9.8f }).build());
			assertEquals(turns[i], cup.getRotation(), 0.01f);
			Thread.sleep(100);
		}
		assertEquals(List.of(cup), back);
	}

	@Test
	public void menuPassesClicksToItsListener() {
		GameDriver d = GameDriver.start();
		Menu m = new Menu(null);
		m.addItem("images/ui/ui02_fit_play.png");
		m.addItem("images/ui/ui02_fit_reset.png");
		List<Integer> clicks = new ArrayList<>();
		m.setOnMenuItemClickListener(clicks::add);
		// The menu stays hidden after create and addChild until show. Tapping the second item
		// reports index 1 and hides it again.
		m.create();
		d.scene().addChild(m, 100);
		assertNull(d.find("ui02_fit_reset.png"));
		m.show();
		d.tap("ui02_fit_reset.png");
		assertEquals(List.of(1), clicks);
		assertNull(d.find("ui02_fit_reset.png"));
	}

	/**
	 * Collects Buttons depth-first in child order without descending into them. The test relies on
	 * that order matching adapter positions.
	 */
	private static void cells(Node n, List<Button> out) {
		for (Node c : n.getChildren())
			if (c instanceof Button) out.add((Button) c);
			else cells(c, out);
	}

	@Test
	public void adapterCellsShowLocksAsTheCategorySays() {
		GameDriver d = GameDriver.start();
		ArrayList<Texture2D> cups = new ArrayList<>();
		// 30 cups on a 440 x 700 grid of 5 columns give 6 rows. In place(), lines = 5 and across =
		// (30 + 4) / 5 = 6.
		for (int i = 0; i < 30; i++) cups.add(tex("ingredient/1/cup3/cup" + i + "_1.png"));
		MyMKSimpleAdapter a = new MyMKSimpleAdapter(cups, tex("ui/ui02_lock.png"), tex("ui/cupbg.png"), InAppBilling.getCategory("cup"));
		MKGridView g = new MKGridView();
		g.setSize(440, 700);
		g.setColumn(5);
		g.setPosition(20, 50);
		g.setAdapter(a);
		List<Integer> picked = new ArrayList<>();
		g.setOnVewItemClick((p, v) -> picked.add(p));
		d.scene().addChild(g, 100);
		List<Button> cells = new ArrayList<>();
		cells(g, cells);
		assertEquals(30, cells.size());
		// The tag-1 child is the lock sprite. The cup category must leave positions 0 to 19 free
		// and lock 20 to 29.
		for (int i = 0; i < 30; i++) assertEquals("cell " + i, i >= 20, cells.get(i).getChild(1).isVisible());
		// Tapping cell 7 reaches the listener with position 7 through the cell's TargetSelector.
		d.tap(cells.get(7));
		assertEquals(List.of(7), picked);

		// Marking the first showPacakgeNames product purchased and buying it must free the
		// category. notifyDataSetChanged then re-runs getView, which hides every lock.
		StoreService.getInstance().markPurchased(d.activity.getResources().getStringArray(R.array.showPacakgeNames)[0]);
		InAppBilling.getInstance().purchase(0);
		d.idle(50);
		a.notifyDataSetChanged();
		for (Button b : cells) assertFalse(b.getChild(1).isVisible());
	}

	@Test
	public void initVoiceTogglesTheStoredSoundSetting() {
		GameDriver d = GameDriver.start();
		String on = "images/homeUI/ui02_setting_on.png", off = "images/homeUI/ui02_setting_off.png";
		// The instance initializer runs after the EatLayer constructor: it sets both toggle
		// images, then calls initVoice.
		EatLayer eat = new EatLayer(Sprite.make(tex("ui/transparent.png")), tex("ui/eat.png"), tex("ui/ui02_bg.jpg"),
				new ArrayList<>(), new MKSprite(tex("ingredient/3/yinliaobg.png")), 0) {
			{
				musicbutton = on;
				musicbutton_h = off;
				initVoice();
			}
		};
		d.scene().addChild(eat, 100);
		d.need(on);
		// Tapping design point (50, 360) flips soundEnabled in AppSettings and swaps the image.
		// Each getBoolean default is the opposite of the expected value, so a missing key fails.
		d.tap(50, 360);
		assertFalse(d.activity.getSharedPreferences("AppSettings", 0).getBoolean("soundEnabled", true));
		assertNull(d.find(on));
		d.need(off);
		d.tap(50, 360);
		assertTrue(d.activity.getSharedPreferences("AppSettings", 0).getBoolean("soundEnabled", false));
		d.need(on);
	}

	@Test
	public void shopGoldDialogOpensTheShopOnOk() {
		GameDriver d = GameDriver.start();
		Step1 s = step(d, Step1.class, 0);
		String msg = d.activity.getString(R.string.jinbi);
		// shopGold shows the jinbi message. No closes it and stays in OperateLayer; OK moves to
		// ShopScene.
		s.shopGold();
		assertTrue(d.nodes().stream().anyMatch(n -> n instanceof Label && msg.equals(((Label) n).getText())));
		d.tap("btn_no.png");
		assertNull(d.find("btn_no.png"));
		assertTrue(d.top() instanceof OperateLayer);
		s.shopGold();
		d.tap("btn_ok.png");
		assertTrue(d.scene() instanceof ShopScene);
	}

	@Test
	public void buttonBuyPicksAFlavourAndClosesThePanel() {
		GameDriver d = GameDriver.start();
		Step3 s = step(d, Step3.class, 2);
		// Two Next taps reach Step3, and tapping flavor1 opens a panel with a back button.
		d.tap("3/flavor/flavor1.png");
		d.need("homeUI/ui02_btn_back.png");
		// buttonBuy closes the panel and shows the image for the chosen colorIndex. Holding the
		// pour switch then shows the matching mask.
		s.buttonBuy();
		assertNull(d.find("homeUI/ui02_btn_back.png"));
		d.need("3/flavor/flavor" + s.colorIndex + ".png");
		Node sw = d.need("3/kaiguan_1.png");
		d.touch(MotionEvent.ACTION_DOWN, GameDriver.centre(sw).x, GameDriver.centre(sw).y);
		d.need("3/mask" + s.colorIndex + ".png");
		d.touch(MotionEvent.ACTION_UP, GameDriver.centre(sw).x, GameDriver.centre(sw).y);
	}

	@Test
	public void showadShowsAFullScreenAd() {
		GameDriver d = GameDriver.start();
		// isshowAD starts false and must be true once showad has shown a new fullscreen
		// interstitial.
		SlushieApplication.isshowAD = false;
		MoPubInterstitial old = MoPubViewFull.getInstance().getMopubInterstitial();
		MoPubViewFull.getInstance().showad();
		d.idle(100);
		MoPubInterstitial ad = MoPubViewFull.getInstance().getMopubInterstitial();
		assertNotSame(old, ad);
		assertEquals("test-phone-fullscreen", ad.getAdUnitId());
		assertTrue(ad.isShown());
		assertTrue(SlushieApplication.isshowAD);
	}

	@Test
	public void bannerHeightAndDestroy() {
		GameDriver d = GameDriver.start();
		step(d, Step1.class, 0);
		d.idle(100);
		// In step one the banner is visible, and its layout height equals the manager's
		// getViewHeight.
		ViewGroup content = d.activity.findViewById(android.R.id.content);
		View banner = null;
		for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof MoPubView) banner = content.getChildAt(i);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getLayoutParams().height > 0);
		assertEquals(banner.getLayoutParams().height, MoPubViewManager.getInstance().getViewHeight(), 0);

		// After destroy, showAd must load nothing: AD_HEIGHT, set to -1 just before, stays -1.
		BaseApplication.AD_HEIGHT = -1;
		MoPubViewManager.getInstance().destroy();
		MoPubViewManager.getInstance().showAd();
		d.idle(100);
		assertEquals("a destroyed banner loads nothing", -1, BaseApplication.AD_HEIGHT);
	}

	@Test
	public void eateActionCrossesTheScreenWithAPause() {
		GameDriver d = GameDriver.start();
		Sprite s = Sprite.make(tex("ui/logo.png"));
		d.scene().addChild(s, 100);
		// EateAction puts the sprite at (240, 670) by 600 ms and at x = -178 by 1900 ms.
		s.runAction(ActionCreate.EateAction());
		d.idle(600);
		assertEquals(240, s.getPositionX(), 0.01f);
		assertEquals(670, s.getPositionY(), 0.01f);
		d.idle(1300);
		assertEquals(-178, s.getPositionX(), 0.01f);
	}
}
