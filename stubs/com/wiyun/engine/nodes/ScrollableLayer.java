// Engine stand-in (no drawing): a clipped window over scrollable content.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

/**
 * The content size is the window; children outside it get no touches. Priority 1, began returns
 * false; a drag over 10 px scrolls (within bounds) and cancels the other handlers' touches.
 */
public class ScrollableLayer extends Layer {
	private final Node content = new Node();
	private boolean vertical = true, tracking, scrolling;
	private float startX, startY, fromX, fromY;

	public ScrollableLayer() {
		setTouchEnabled(true);
		setTouchPriority(1);
		content.setAnchor(0, 0);
		addChild(content);
	}

	public void addScrollableChild(Node n) { content.addChild(n); }

	public void removeAllScrollableChildren() { content.removeAllChildren(true); }

	public void setVertical(boolean v) { vertical = v; }

	public void setContentOffset(float x, float y) { content.setPosition(x, y); }

	public float getContentOffsetX() { return content.getPositionX(); }

	public float getContentOffsetY() { return content.getPositionY(); }

	public void setScrollContentSize(float w, float h) { content.setContentSize(w, h); }

	@Override
	protected WYRect worldClip() {
		WYPoint a = nodeToWorldSpace(0, 0), b = nodeToWorldSpace(getWidth(), getHeight());
		return getClipRect() != null ? getClipRect() : WYRect.make(a.x, a.y, b.x - a.x, b.y - a.y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		tracking = hitTest(p.x, p.y);
		scrolling = false;
		startX = p.x;
		startY = p.y;
		fromX = getContentOffsetX();
		fromY = getContentOffsetY();
		return false;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!tracking) return false;
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		float dx = p.x - startX, dy = p.y - startY;
		if (!scrolling && Math.hypot(dx, dy) > 10) {
			scrolling = true;
			Director.getInstance().cancelTouches(this);
		}
		if (scrolling && vertical) setContentOffset(fromX, clamp(fromY + dy, getHeight() - content.getHeight()));
		else if (scrolling) setContentOffset(clamp(fromX + dx, getWidth() - content.getWidth()), fromY);
		return scrolling;
	}

	private static float clamp(float v, float limit) {
		return Math.max(Math.min(0, limit), Math.min(Math.max(0, limit), v));
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		boolean s = scrolling;
		tracking = scrolling = false;
		return s;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) { return wyTouchesEnded(e); }
}
