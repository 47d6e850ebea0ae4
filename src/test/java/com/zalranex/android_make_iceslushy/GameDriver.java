package com.zalranex.android_make_iceslushy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.StoreService;
import com.make.framework.layers.BaseLayer;
import com.make.framework.scene.BaseScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: starts the app as a user would and drives it with touches and keys on the GL view. */
public final class GameDriver {
	public final ActivityController<HomeActivity> controller;
	public final HomeActivity activity;

	private GameDriver() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
	}

	/** Starts HomeActivity (the store forgets earlier tests' purchases) and waits for the home buttons. */
	public static GameDriver start() {
		try {
			Field f = StoreService.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		GameDriver d = new GameDriver();
		if (!d.waitFor(() -> d.buttons().size() >= 6, 10000)) throw new AssertionError("home buttons never showed");
		return d;
	}

	/** Advances game time in frame steps, letting background threads run. */
	public void idle(long ms) {
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (t % 160 == 0) try { Thread.sleep(1); } catch (InterruptedException ignored) { }
		}
	}

	public boolean waitFor(BooleanSupplier cond, long maxMs) {
		for (long t = 0; t <= maxMs; t += 50) {
			if (cond.getAsBoolean()) return true;
			idle(50);
		}
		return cond.getAsBoolean();
	}

	public BaseScene scene() {
		return (BaseScene) Director.getInstance().getRunningScene();
	}

	public BaseLayer top() {
		return scene().getTopLayer();
	}

	/** Visible nodes of the running scene (every ancestor visible), in draw order. */
	public List<Node> nodes() {
		List<Node> out = new ArrayList<>();
		collect(Director.getInstance().getRunningScene(), out);
		return out;
	}

	private static void collect(Node n, List<Node> out) {
		if (n == null || !n.isVisible()) return;
		out.add(n);
		for (Node c : n.getChildren()) collect(c, out);
	}

	public List<Button> buttons() {
		List<Button> out = new ArrayList<>();
		for (Node n : nodes()) if (n instanceof Button) out.add((Button) n);
		return out;
	}

	/** The image a sprite shows, or a button's normal image. */
	public static String image(Node n) {
		if (n instanceof Button) n = n.getChildren().get(0);
		return n instanceof Sprite && ((Sprite) n).getTexture() != null ? ((Sprite) n).getTexture().getPath() : null;
	}

	/** The topmost visible node showing the image whose path ends with the given name. */
	public Node find(String imageEnd) {
		Node found = null;
		for (Node n : nodes()) {
			String p = image(n);
			if (p != null && p.endsWith(imageEnd) && (found == null || !(found instanceof Button))) found = n;
		}
		return found;
	}

	public Node need(String imageEnd) {
		Node n = find(imageEnd);
		if (n == null) throw new AssertionError("nothing shows " + imageEnd);
		return n;
	}

	/** Design point (480 x 800, origin bottom-left) to GL view pixels. */
	private float[] toView(float x, float y) {
		View v = view();
		return new float[] { x * v.getWidth() / 480f, (800 - y) * v.getHeight() / 800f };
	}

	public View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void touch(int action, float x, float y) {
		float[] p = toView(x, y);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
		view().dispatchTouchEvent(e);
		e.recycle();
		idle(16);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	public static WYPoint centre(Node n) {
		return n.nodeToWorldSpace(n.getWidth() / 2, n.getHeight() / 2);
	}

	public void tap(Node n) {
		WYPoint p = centre(n);
		tap(p.x, p.y);
	}

	public void tap(String imageEnd) {
		tap(need(imageEnd));
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The Back key as the activity's window delivers it. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(50);
	}

	/** Starts HomeActivity without waiting: the logo is still below the screen, the buttons hidden. */
	public static GameDriver launch() {
		return new GameDriver();
	}

	/** From home: Start, Next (cup), Next (lid), hold the pour switch until the cup is full, Next -> decoration. */
	public void toDecoration() {
		tap("btn_start.png");
		idle(1500);
		tap("ui02_btn_next.png");
		idle(1500);
		tap("ui02_btn_next.png");
		idle(1500);
		WYPoint p = centre(need("kaiguan_1.png"));
		touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		idle(8500);
		touch(MotionEvent.ACTION_UP, p.x, p.y);
		idle(300);
		tap("ui02_btn_next.png");
		idle(300);
	}
}
