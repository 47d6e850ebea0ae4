/*
 * Robolectric tests of the shop and of restore, run against the StoreService singleton. Unmarked
 * products come back unpaid, markPurchased makes a product owned and paid once, and
 * setAvailable(false) makes restore fail. Results are read from InAppBilling state, shared
 * preferences, log lines, dialog labels and whether each shop page stays enabled. openShop fills
 * the fields d and pages that the helpers use.
 */
package com.zalranex.android_make_iceslushy_layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.vending.billing.StoreService;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.scene.ShopScene;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.types.WYPoint;
import com.zalranex.android_make_iceslushy.GameDriver;
import com.zalranex.android_make_iceslushy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Full product ids are this prefix plus a short name, e.g. PKG + "unlockall".
	 */
	private static final String PKG = "com.zalranex.android_make_iceslushy.";
	/**
	 * Page images in page order; tapPage(i) taps PAGES[i].
	 */
	private static final String[] PAGES = { "ui04_freezingslushie.png", "ui04_500coins.png", "ui04_1000coins.png", "ui04_removeads.png" };
	private GameDriver d;
	/**
	 * Holds the last PageControl found among the driver's nodes.
	 */
	private PageControl pages;

	private void openShop() {
		d = GameDriver.start();
		d.tap("btn_shop.png");
		assertTrue(d.scene() instanceof ShopScene);
		assertTrue(d.top() instanceof ShopLayer);
		for (Node n : d.nodes()) if (n instanceof PageControl) pages = (PageControl) n;
	}

	private void tapPage(int i) {
		// Swipes left at most four times until the current page reaches i and never swipes back,
		// so calls must go in rising page order.
		for (int k = 0; k < 4 && pages.getCurrentPage() < i; k++) d.drag(400, 400, 150, 400);
		d.tap(PAGES[i]);
	}

	private boolean enabled(int page) {
		return pages.getPage(page).isEnabled();
	}

	/**
	 * Counts matches instead of testing for one, so a duplicated dialog fails the exact-one
	 * checks.
	 */
	private int says(int id) {
		String text = d.activity.getString(id);
		int n = 0;
		for (Node l : d.nodes()) if (l instanceof Label && text.equals(((Label) l).getText())) n++;
		return n;
	}

	/**
	 * Sets the shadowed active network and returns the previous one so a test can put it back;
	 * null reads as offline.
	 */
	private NetworkInfo online(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) d.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}

	/**
	 * Maps the node's centre from the 480x800 game space, whose y grows upward, to view pixels.
	 * Example: y 600 on an 800 px view becomes 200. Down and up are sent straight to the view
	 * instead of through the driver's tap.
	 */
	private void tapNow(Node n) {
		WYPoint p = GameDriver.centre(n);
		float x = p.x * d.view().getWidth() / 480f, y = (800 - p.y) * d.view().getHeight() / 800f;
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long t = SystemClock.uptimeMillis();
			d.view().dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y, 0));
		}
	}

	@Test
	public void pagesAskTheStoreUnpaidAndBackReturns() {
		openShop();
		assertEquals(4, pages.getPageCount());
		for (String page : PAGES) d.need(page);
		// Clears the log so only the answers to the taps below are collected.
		ShadowLog.clear();
		tapPage(0);
		tapPage(3);
		d.idle(100);
		StringBuilder answers = new StringBuilder();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("InAppBilling")) answers.append(l.msg).append('|');
		// Each tap logs one answer per product, in tap order; StoreService answers "not purchased"
		// because nothing was marked.
		assertEquals(PKG + "unlockall: not purchased|" + PKG + "removeads: not purchased|", answers.toString());
		assertFalse(InAppBilling.getCategory("cup").isFree(25));
		assertTrue(InAppBilling.isShowADs());
		// Unpaid products leave cup 25 locked, ads on and both pages enabled.
		assertTrue(enabled(0) && enabled(3));
		d.back();
		assertTrue(d.scene() instanceof MyHomeScene);
	}

	@Test
	public void boughtPackagesUnlockAddCoinsAndRemoveAds() {
		openShop();
		// Each mark pays exactly once, because purchase removes it from the marked set.
		for (String sku : new String[] { "unlockall", "coins500", "removeads" }) StoreService.getInstance().markPurchased(PKG + sku);
		tapPage(0);
		tapPage(1);
		tapPage(3);
		d.idle(100);
		assertTrue(InAppBilling.getCategory("cup").isFree(25));
		assertFalse(InAppBilling.isShowADs());
		// The coins page adds 500 gold under GOLD_KEY and stays enabled for repeat buys, while
		// unlock and remove-ads pages disable once bought.
		assertEquals(500, d.activity.getSharedPreferences("iap", 0).getInt("GOLD_KEY", 0));
		assertFalse(enabled(0));
		assertTrue(enabled(1));
		assertFalse(enabled(3));
	}

	@Test
	public void restoreFromShopShowsOneDialogPerAnswer() {
		openShop();
		// Offline restore shows str_networkclose and online restore with nothing owned shows
		// restore_no_data.
		NetworkInfo net = online(null);
		d.tap("ui02_restore.png");
		assertEquals(1, says(R.string.str_networkclose));
		d.tap("btn_ok.png");
		online(net);
		d.tap("ui02_restore.png");
		assertEquals(1, says(R.string.restore_no_data));
		d.tap("btn_yes.png");
		// Restore reports every product in the owned set, so after marking unlockall it shows
		// restore_success, frees cup 25 and disables page 0.
		StoreService.getInstance().markPurchased(PKG + "unlockall");
		d.tap("ui02_restore.png");
		assertEquals(1, says(R.string.restore_success));
		assertTrue(InAppBilling.getCategory("cup").isFree(25));
		assertFalse(enabled(0));
		d.tap("btn_yes.png");
		StoreService.getInstance().setAvailable(false);
		// With the store unavailable, two taps sent straight to the view still produce exactly one
		// restore_faild dialog.
		tapNow(d.need("ui02_restore.png"));
		tapNow(d.need("ui02_restore.png"));
		d.idle(100);
		assertEquals(1, says(R.string.restore_faild));
	}

	@Test
	public void restoreFromHome() {
		d = GameDriver.start();
		// Restore from the home screen has the same offline dialog, and after an owned unlockall
		// the shop opens with page 0 disabled.
		NetworkInfo net = online(null);
		d.tap("ui02_restore.png");
		assertEquals(1, says(R.string.str_networkclose));
		d.tap("btn_ok.png");
		assertEquals(0, says(R.string.str_networkclose));
		online(net);
		StoreService.getInstance().markPurchased(PKG + "unlockall");
		d.tap("ui02_restore.png");
		d.idle(100);
		assertTrue(InAppBilling.getCategory("cup").isFree(25));
		d.tap("btn_shop.png");
		for (Node n : d.nodes()) if (n instanceof PageControl) pages = (PageControl) n;
		assertFalse(enabled(0));
	}
}
