// Engine stand-in (no drawing): scene stack, frame tick, touch dispatch.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.Collections;

/** The tick, every 16 ms on the main looper, runs the running scene's actions and schedules under LOCK. */
public final class Director {
	private static final Object LOCK = BaseWYObject.LOCK;
	private static final Director INSTANCE = new Director();
	private final ArrayList<Scene> scenes = new ArrayList<>();
	private final ArrayList<Node> active = new ArrayList<>();
	private final Runnable tick = this::tick;
	private volatile Context context;
	private volatile WYGLSurfaceView view;
	private Handler handler;
	private volatile boolean paused;
	private boolean ticking;
	private long last;
	private MotionEvent event;

	public static Director getInstance() { return INSTANCE; }

	/** Sets the context (the activity) and (re)starts the tick. */
	public void attachContext(Context c) {
		synchronized (LOCK) {
			context = c;
			stopTick();
			handler = null;
			paused = false;
			startTick();
		}
	}

	public Context getContext() { return context; }

	public void attachInView(WYGLSurfaceView v) { view = v; }

	public void runWithScene(Scene s) {
		synchronized (LOCK) {
			exitTop();
			scenes.clear();
			enter(s);
		}
	}

	public void pushScene(Scene s) {
		synchronized (LOCK) {
			exitTop();
			enter(s);
		}
	}

	public void popScene() {
		synchronized (LOCK) {
			if (scenes.size() < 2) return;
			exitTop();
			scenes.remove(scenes.size() - 1);
			enter(scenes.remove(scenes.size() - 1));
		}
	}

	public void popToRootScene() {
		synchronized (LOCK) {
			if (scenes.size() < 2) return;
			exitTop();
			Scene root = scenes.get(0);
			scenes.clear();
			enter(root);
		}
	}

	private void exitTop() {
		Scene s = getRunningScene();
		if (s != null) s.onExit();
	}

	private void enter(Scene s) {
		scenes.add(s);
		s.onEnter();
		startTick();
	}

	public Scene getRunningScene() {
		synchronized (LOCK) {
			return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
		}
	}

	/** Stops the tick, drops the scenes and the active touches. */
	public void end() {
		synchronized (LOCK) {
			stopTick();
			exitTop();
			scenes.clear();
			active.clear();
		}
	}

	public void pause() {
		synchronized (LOCK) {
			paused = true;
			stopTick();
		}
	}

	public void resume() {
		synchronized (LOCK) {
			paused = false;
			startTick();
		}
	}

	private void startTick() {
		if (ticking || paused) return;
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		ticking = true;
		last = SystemClock.uptimeMillis();
		handler.postDelayed(tick, 16);
	}

	private void stopTick() {
		ticking = false;
		if (handler != null) handler.removeCallbacks(tick);
	}

	private void tick() {
		synchronized (LOCK) {
			if (!ticking) return;
			handler.postDelayed(tick, 16);
			long now = SystemClock.uptimeMillis();
			float dt = Math.max(0, now - last) / 1000f;
			last = now;
			ArrayList<Node> all = new ArrayList<>();
			if (!scenes.isEmpty()) getRunningScene().collect(all);
			for (Node n : all) if (n.isRunning()) n.tick(dt);
		}
	}

	/** View pixels (origin top-left) to the 480x800 design space (origin bottom-left). */
	public WYPoint convertToGL(float x, float y) {
		WYGLSurfaceView v = view;
		float w = v == null ? 0 : v.getWidth(), h = v == null ? 0 : v.getHeight();
		if (w <= 0 || h <= 0) {
			DisplayMetrics dm = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
			w = dm.widthPixels;
			h = dm.heightPixels;
		}
		return WYPoint.make(x * 480 / w, 800 - y * 800 / h);
	}

	/**
	 * Gives a blank 480x800 bitmap in this stub, whereas the engine's screenshot captures the
	 * rendered frame.
	 */
	public Bitmap makeScreenshot() { return Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888); }

	/** DOWN: handlers by priority, then topmost, until one returns true; the rest go to those. */
	public boolean dispatchTouch(MotionEvent e) {
		synchronized (LOCK) {
			event = e;
			int a = e.getActionMasked();
			if (a == MotionEvent.ACTION_DOWN) {
				active.clear();
				ArrayList<Node> hs = new ArrayList<>();
				if (!scenes.isEmpty()) getRunningScene().collectTouch(hs);
				Collections.reverse(hs);
				hs.sort((m, n) -> Integer.compare(n.getTouchPriority(), m.getTouchPriority()));
				for (Node n : hs) {
					active.add(n);
					if (n.wyTouchesBegan(e)) break;
				}
			} else if (a == MotionEvent.ACTION_MOVE) {
				for (Node n : new ArrayList<>(active)) if (active.contains(n)) n.wyTouchesMoved(e);
			} else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
				ArrayList<Node> was = new ArrayList<>(active);
				active.clear();
				for (Node n : was) {
					if (a == MotionEvent.ACTION_UP) n.wyTouchesEnded(e);
					else n.wyTouchesCancelled(e);
				}
			}
			return true;
		}
	}

	/** Sends wyTouchesCancelled to every active handler but keep, and forgets them. */
	public void cancelTouches(Node keep) {
		synchronized (LOCK) {
			long t = SystemClock.uptimeMillis();
			MotionEvent c = event != null ? MotionEvent.obtain(event) : MotionEvent.obtain(t, t, 0, 0, 0, 0);
			c.setAction(MotionEvent.ACTION_CANCEL);
			for (Node n : new ArrayList<>(active)) {
				if (n != keep && active.remove(n)) n.wyTouchesCancelled(c);
			}
			c.recycle();
		}
	}
}
