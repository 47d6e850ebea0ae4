// Engine stand-in (no drawing): a tappable node with state images.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/** Sized from the normal node (scaled); fires on release inside; disabled, it shows its disabled node. */
public class Button extends Node {
	private final Node[] states; // normal, selected, disabled, focused
	private final TargetSelector selector;
	private volatile Runnable listener;
	private boolean pressed;

	protected Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		states = new Node[] { normal, selected, disabled, focused };
		this.selector = selector;
		setTouchEnabled(true);
		for (Node n : states) if (n != null) addChild(n, -1);
		layout();
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused) {
		return new Button(normal, selected, disabled, focused, null);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Object target, String method) {
		return new Button(normal, selected, disabled, focused, new TargetSelector(target, method + "()", null));
	}

	/** Replaces the state sprites' textures (null: unchanged). */
	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		synchronized (LOCK) {
			Texture2D[] t = { normal, selected, disabled, focused };
			for (int i = 0; i < 4; i++) if (t[i] != null && states[i] instanceof Sprite) ((Sprite) states[i]).setTexture(t[i]);
			layout();
		}
	}

	public void setClickListener(Runnable r) { listener = r; }

	/** Runs the listener, else the target; nothing when neither is set. */
	public void performClick() {
		Runnable l = listener;
		if (l != null) l.run();
		else if (selector != null) selector.invoke();
	}

	@Override
	public void setEnabled(boolean e) {
		synchronized (LOCK) {
			super.setEnabled(e);
			refresh();
		}
	}

	private void layout() {
		Node m = states[0];
		if (m != null) setContentSize(m.getWidth() * m.getScale(), m.getHeight() * m.getScale());
		for (Node n : states) {
			if (n == null) continue;
			float s = n.getScale();
			n.setPosition(getWidth() / 2 + (n.getAnchorX() - 0.5f) * n.getWidth() * s,
					getHeight() / 2 + (n.getAnchorY() - 0.5f) * n.getHeight() * s);
		}
		refresh();
	}

	private void refresh() {
		boolean dis = !isEnabled() && states[2] != null, sel = pressed && !dis && states[1] != null;
		boolean[] show = { !dis && !sel, sel, dis, false };
		for (int i = 0; i < 4; i++) if (states[i] != null) states[i].setVisible(show[i]);
	}

	private boolean hit(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return hitTest(p.x, p.y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		pressed = hit(e);
		refresh();
		return pressed;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) { return pressed; }

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		boolean was = pressed;
		pressed = false;
		refresh();
		if (was && isVisible() && isEnabled() && hit(e)) performClick();
		return was;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		pressed = false;
		refresh();
		return false;
	}
}
