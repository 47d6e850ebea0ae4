/*
 * Robolectric tests of the first three making steps inside GameScene: picking a cup, picking a
 * lid, then choosing a flavor and holding a switch to fill the drink. Each test starts from home
 * through start(), which sets the driver field d. Tests advance with the next button, whose
 * presence nextShown() reports. Locked items open the shop, and back from the game asks before
 * returning home.
 */
package com.zalranex.android_make_iceslushy_step;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.make.framework.scene.GameScene;
import com.make.framework.scene.ShopScene;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.types.WYPoint;
import com.zalranex.android_make_iceslushy.GameDriver;
import com.zalranex.android_make_iceslushy_layer.DecorationLayer;
import com.zalranex.android_make_iceslushy_layer.MyHomeScene;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakingStepsTest {
	/**
	 * Prefixes to which an index and suffix are appended, e.g. CUPS + 3 + "_1.png" gives
	 * "1/cup3/cup3_1.png".
	 */
	private static final String CUPS = "1/cup3/cup", LIDS = "2/lid2/lid", NEXT = "ui02_btn_next.png";
	private GameDriver d;

	private void start() {
		d = GameDriver.start();
		d.tap("btn_start.png");
		assertTrue(d.scene() instanceof GameScene);
		assertTrue(d.top() instanceof OperateLayer);
	}

	/**
	 * Returns the first node of that type among the driver's nodes, or null.
	 */
	private <T> T shown(Class<T> c) {
		for (Node n : d.nodes()) if (c.isInstance(n)) return c.cast(n);
		return null;
	}

	/**
	 * Drags the list at column x until the node's centre y lies between bottom and top, trying at
	 * most ten drags each way. It returns the node even if it never got there.
	 */
	private Node scrolledTo(String image, float x, float bottom, float top) {
		Node n = d.need(image);
		for (int i = 0; i < 10 && GameDriver.centre(n).y < bottom; i++) d.drag(x, bottom, x, top);
		for (int i = 0; i < 10 && GameDriver.centre(n).y > top; i++) d.drag(x, top, x, bottom);
		return n;
	}

	private boolean nextShown() {
		return d.find(NEXT) != null;
	}

	@Test
	public void cupStep() {
		start();
		assertNotNull(shown(Step1.class));
		for (int i = 0; i < 30; i++) d.need(CUPS + i + "_1.png");
		float up = GameDriver.centre(d.need("1/cup/cup0_1.png")).y;
		assertTrue(nextShown());
		// Tapping a cup hides next. After 700 ms the chosen cup sits more than 300 below its
		// start, and within a second it returns there and next comes back.
		d.tap(CUPS + "3_1.png");
		assertFalse(nextShown());
		d.idle(700);
		assertTrue(GameDriver.centre(d.need("1/cup/cup3_1.png")).y < up - 300);
		assertFalse(nextShown());
		assertTrue(d.waitFor(this::nextShown, 1000));
		assertEquals(up, GameDriver.centre(d.need("1/cup/cup3_1.png")).y, 1);
		d.tap(NEXT);
		assertNotNull(shown(Step2.class));
		d.need(LIDS + "5_0.png");
		d.need("1/cup/cup3_1.png");
	}

	@Test
	public void lidStep() {
		start();
		d.tap(NEXT);
		// Lid pick: lid0 still shows and lid4 does not at 1.5 s, lid4 shows by 2.7 s, and next
		// appears within 2.5 s more.
		d.tap(LIDS + "4_0.png");
		assertFalse(nextShown());
		d.idle(1500);
		d.need("2/lid/lid0_0.png");
		assertNull(d.find("2/lid/lid4_0.png"));
		d.idle(1200);
		d.need("2/lid/lid4_0.png");
		assertFalse(nextShown());
		assertTrue(d.waitFor(this::nextShown, 2500));
		d.tap(NEXT);
		assertNotNull(shown(Step3.class));
		d.need("2/lid/lid4_0.png");
		d.need("3/kaiguan_1.png");
	}

	@Test
	public void lockedCupOpensShopAndBackAsksToRestart() {
		start();
		// Cup 25 is locked and opens the shop. Back from the game asks to restart: no keeps the
		// OperateLayer, yes goes home.
		d.tap(scrolledTo(CUPS + "25_1.png", 70, 200, 600));
		assertTrue(d.scene() instanceof ShopScene);
		d.back();
		assertTrue(d.scene() instanceof GameScene);
		d.back();
		d.tap("btn_no.png");
		assertNull(d.find("btn_yes.png"));
		assertTrue(d.top() instanceof OperateLayer);
		d.back();
		d.tap("btn_yes.png");
		assertTrue(d.scene() instanceof MyHomeScene);
	}

	@Test
	public void pourStep() {
		start();
		d.tap(NEXT);
		d.tap(NEXT);
		GameScene game = (GameScene) d.scene();
		assertNotNull(shown(Step3.class));
		// The flavor list has 20 entries. Flavor 15 is locked and opens the shop, while flavor 5
		// is chosen and closes the list.
		d.tap("3/flavor/flavor1.png");
		assertNotNull(shown(SelectFlavor.class));
		for (int i = 0; i < 20; i++) d.need("3/flavor/flavor" + i + ".png");
		d.tap("ui02_btn_back.png");
		assertNull(shown(SelectFlavor.class));
		d.tap("3/flavor/flavor1.png");
		d.tap(scrolledTo("3/flavor/flavor15.png", 240, 220, 480));
		assertTrue(d.scene() instanceof ShopScene);
		d.back();
		d.tap(scrolledTo("3/flavor/flavor5.png", 240, 220, 480));
		assertNull(shown(SelectFlavor.class));
		d.need("3/flavor/flavor5.png");

		WYPoint sw = GameDriver.centre(d.need("3/kaiguan_1.png"));
		// Holding the switch shows kaiguan_2. 4 s of holding fills to about 50%, and the level
		// stays put after release.
		d.touch(MotionEvent.ACTION_DOWN, sw.x, sw.y);
		d.need("3/kaiguan_2.png");
		d.idle(4000);
		d.touch(MotionEvent.ACTION_UP, sw.x, sw.y);
		ProgressTimer drink = shown(ProgressTimer.class);
		float level = drink.getPercentage();
		assertEquals(50, level, 3);
		d.idle(1000);
		assertEquals(level, drink.getPercentage(), 0.01);
		assertFalse(nextShown());
		d.touch(MotionEvent.ACTION_DOWN, sw.x, sw.y);
		d.idle(2000);
		d.touch(MotionEvent.ACTION_UP, sw.x, sw.y);
		// Two presses totalling 6 s are not enough for next; the third press fills toward 75% and
		// beyond.
		assertFalse(nextShown());
		// Each press adds a fill layer one z-step lower, so the newest is the first one shown.
		d.touch(MotionEvent.ACTION_DOWN, sw.x, sw.y);
		d.idle(50);
		assertEquals(75, shown(ProgressTimer.class).getPercentage(), 3);
		d.idle(3000);
		d.touch(MotionEvent.ACTION_UP, sw.x, sw.y);
		assertTrue(nextShown());
		// Next keeps the same GameScene and swaps the OperateLayer for a DecorationLayer showing
		// the default cup and lid and mask5.
		d.tap(NEXT);
		assertSame(game, d.scene());
		assertTrue(d.top() instanceof DecorationLayer);
		assertNull(shown(OperateLayer.class));
		d.need("1/cup/cup0_1.png");
		d.need("2/lid/lid0_0.png");
		d.need("3/mask5.png");
	}
}
