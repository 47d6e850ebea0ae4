/*
 * Robolectric tests that drive the decoration screen, and the drink screen after it, through a
 * GameDriver that taps images by file name and then checks the node tree. Each test starts a fresh
 * game through decoration(). That call also stores the driver in the field d that every helper
 * reads, so it must run before pick, scrollTabs, level or shows. Sprinkles and fruit are checked
 * as children of the transparent.png node. The drink level is read from the clip height of the
 * yinliaobg.png node.
 */
package com.zalranex.android_make_iceslushy_layer;

import static com.zalranex.android_make_iceslushy.GameDriver.image;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.scene.ShopScene;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.zalranex.android_make_iceslushy.GameDriver;
import com.zalranex.android_make_iceslushy.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecorationAndDrinkTest {
	/**
	 * Null until decoration() runs; every helper dereferences it.
	 */
	private GameDriver d;

	/**
	 * Starts the game and moves to decoration. The cast throws ClassCastException if any other
	 * layer is on top.
	 */
	private DecorationLayer decoration() {
		d = GameDriver.start();
		d.toDecoration();
		return (DecorationLayer) d.top();
	}

	/**
	 * Opens a category tab, then taps one item that must be reachable without scrolling once the
	 * tab is open.
	 */
	private void pick(String tab, String item) {
		d.tap(tab);
		d.tap(item);
	}

	/**
	 * Drags the tab row from x 300 to 100 at the same height, which brings the scene tab into
	 * reach; both tests that pick a scene call it first.
	 */
	private void scrollTabs() {
		d.drag(300, 735, 100, 735);
	}

	/**
	 * Throws NullPointerException when no clip rect is set, so the test that expects no drinking
	 * checks getClipRect() for null directly.
	 */
	private float level(Node drink) {
		return drink.getClipRect().size.height;
	}

	/**
	 * Compares exact text, so a Label showing the string with extra characters does not count.
	 */
	private boolean shows(int text) {
		String s = d.activity.getString(text);
		for (Node n : d.nodes()) if (n instanceof Label && s.equals(((Label) n).getText())) return true;
		return false;
	}

	/**
	 * File.list returns null for a missing folder, so a caller's .length would throw rather than
	 * read zero.
	 */
	private static String[] files(String folder) {
		return new File(folder).list((dir, name) -> name.endsWith(".png"));
	}

	@Test
	public void eachCategoryChangesTheDrinkAndNextOpensTheDrinkScreen() {
		DecorationLayer deco = decoration();
		Node box = d.need("transparent.png"), drink = d.need("yinliaobg.png");
		pick("ui02_btn_sprinkle.png", "sprinkles1.png");
		// Picks are appended in order: the sprinkle is child 0 and the fruit picked later is child
		// 1.
		Node sprinkle = box.getChildren().get(0);
		assertTrue(image(sprinkle).endsWith("sprinkles1.png"));
		// The drag ends at (10, 790), but the sprinkle settles at (140, 660), so the asserted
		// position is not simply the drag's end point.
		d.drag(240, 400, 10, 790);
		assertEquals(140, sprinkle.getPositionX(), 0.01);
		assertEquals(660, sprinkle.getPositionY(), 0.01);
		pick("ui02_btn_fruit.png", "fruits2.png");
		assertTrue(image(box.getChildren().get(1)).endsWith("fruits2.png"));
		pick("ui02_btn_straw.png", "straw2.png");
		// A straw pick replaces the default straw0 instead of adding a second straw, and the straw
		// goes straight under the layer, not into the box.
		assertNull(d.find("straw0.png"));
		assertSame(deco, d.need("straw2.png").getParent());
		pick("ui02_btn_sticker.png", "sticker1.png");
		assertEquals(8, d.need("sticker1.png").getTag());
		scrollTabs();
		pick("ui02_btn_scene.png", "scenes2.png");
		assertNull(d.find("ui02_choose_lid.jpg"));
		assertSame(deco, d.need("scenes2.png").getParent());

		// Next leaves the decoration layer in the scene but moves the box and the drink nodes
		// under the new EatLayer.
		d.tap("ui02_btn_next.png");
		assertTrue(d.top() instanceof EatLayer);
		assertSame(d.scene(), deco.getParent());
		assertSame(d.top(), box.getParent());
		assertSame(d.top(), drink.getParent());
	}

	@Test
	public void resetClearsTheDecorationsAndALockedItemOpensTheShop() {
		DecorationLayer deco = decoration();
		Node box = d.need("transparent.png");
		pick("ui02_btn_sprinkle.png", "sprinkles0.png");
		pick("ui02_btn_sticker.png", "sticker0.png");
		pick("ui02_btn_straw.png", "straw1.png");
		scrollTabs();
		pick("ui02_btn_scene.png", "scenes1.png");
		d.tap("btn_reset.png");
		d.tap("btn_no.png");
		// Only one child after picking a sprinkle, a sticker, a straw and a scene shows that only
		// the sprinkle lives in the box; the others sit elsewhere.
		assertEquals(1, box.getChildren().size());
		assertNotNull(d.find("sticker0.png"));
		d.tap("btn_reset.png");
		// Confirming the reset empties the box, drops the sticker and the chosen straw, and brings
		// back straw0 and the lid picture.
		d.tap("btn_yes.png");
		assertEquals(0, box.getChildren().size());
		assertNull(d.find("sticker0.png"));
		assertNull(d.find("straw1.png"));
		d.need("straw0.png");
		d.need("ui02_choose_lid.jpg");

		d.tap("ui02_btn_fruit.png");
		// Scrolls the fruit list left to reach fruits5; tapping it opens the shop, and back
		// returns to the same layer with the box still empty.
		d.drag(400, 585, 40, 585);
		d.tap("fruits5.png");
		assertTrue(d.scene() instanceof ShopScene);
		d.back();
		assertSame(deco, d.top());
		assertEquals(0, box.getChildren().size());
	}

	@Test
	public void holdingTheStrawDrinksAndTheButtonsBiteSaveGoHomeAndShare() {
		decoration();
		pick("ui02_btn_sprinkle.png", "sprinkles0.png");
		d.tap("ui02_btn_next.png");
		Node drink = d.need("yinliaobg.png"), sprinkle = d.need("sprinkles0.png");
		// Holding inside the straw area at (250, 615) lowers the level to 75 after 2.2 s and to 5
		// after another 6 s. It stays at 5 after 1.5 s more, so 5 is the floor.
		d.touch(MotionEvent.ACTION_DOWN, 250, 615);
		d.idle(2200);
		assertEquals(75, level(drink), 0.01);
		d.idle(6000);
		assertEquals(5, level(drink), 0.01);
		d.idle(1500);
		assertEquals(5, level(drink), 0.01);
		d.touch(MotionEvent.ACTION_UP, 250, 615);

		// Taps on the drink shrink the sprinkle: 2/3 scale after the first tap, hidden after the
		// third.
		d.tap(240, 400);
		assertEquals(2 / 3f, sprinkle.getScale(), 0.01);
		d.tap(240, 400);
		d.tap(240, 400);
		assertFalse(sprinkle.isVisible());

		// Save writes exactly one PNG into the favorites folder and raises the add_favorite_ok
		// dialog, which yes closes.
		d.tap("ui02_btn_save.png");
		assertEquals(1, files(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).length);
		assertTrue(shows(R.string.add_favorite_ok));
		d.tap("btn_yes.png");
		assertFalse(shows(R.string.add_favorite_ok));

		d.tap("ui02_btn_home.png");
		assertTrue(shows(R.string.restart_message));
		d.tap("btn_no.png");
		assertTrue(d.top() instanceof EatLayer);

		// Share opens a chooser wrapping ACTION_SEND with the email_subject text and writes one
		// PNG into the share folder.
		d.tap("ui02_btn_share.png");
		Intent chooser = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(d.activity.getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(1, files(BaseApplication.EXTERNAL_FOLDER_SHARE_PATH).length);
	}

	@Test
	public void onlyAHoldInTheStrawAreaDrinksAndPreviousPutsTheDrinkBack() {
		DecorationLayer deco = decoration();
		pick("ui02_btn_sprinkle.png", "sprinkles0.png");
		d.tap("ui02_btn_next.png");
		Node drink = d.need("yinliaobg.png"), box = d.need("transparent.png");
		// A hold at (100, 300), outside the straw area, never sets a clip rect.
		d.touch(MotionEvent.ACTION_DOWN, 100, 300);
		d.idle(1500);
		d.touch(MotionEvent.ACTION_UP, 100, 300);
		assertNull(drink.getClipRect());
		d.touch(MotionEvent.ACTION_DOWN, 250, 615);
		d.idle(1500);
		d.touch(MotionEvent.ACTION_UP, 250, 615);
		d.idle(2000);
		// 85 after a 1.5 s hold followed by a 2 s wait is above the 75 that a 2.2 s hold gives, so
		// drinking stops on release.
		assertEquals(85, level(drink), 0.01);

		// Previous moves the drink and the box back under the same decoration layer. The box keeps
		// its sprinkle and still accepts new picks.
		d.tap("ui02_btn_prefix.png");
		assertSame(deco, d.top());
		assertSame(deco, drink.getParent());
		assertSame(deco, box.getParent());
		assertEquals(95, level(drink), 0.01);
		assertEquals(1, box.getChildren().size());
		pick("ui02_btn_fruit.png", "fruits0.png");
		assertEquals(2, box.getChildren().size());
	}
}
