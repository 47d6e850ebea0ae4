/*
 * Finger drag for a sprite whose position is clamped to a rectangle in its parent's coordinates. A
 * touch that hits it records the point in parent space and, with bringToFront, moves it to the
 * highest z-order among its siblings. Each move adds the finger's delta since the last event,
 * clamped by moveInside. Release clears mDown, and each stage notifies the listener when one is
 * set.
 */
package com.make.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Decoration dragged with the finger; its position stays inside a rectangle given in its parent's
 * space. With bring-to-front on, a touch raises it above its siblings.
 */
public class MKRectLimitSprite extends MKSprite {
	/**
	 * May be null, in which case the sprite moves without clamping.
	 */
	private final WYRect limit;
	private boolean bringToFront;
	private float lastX, lastY;

	public MKRectLimitSprite(Texture2D tex, WYRect limit, boolean bringToFront) {
		super(tex);
		this.limit = limit;
		this.bringToFront = bringToFront;
		setTouchEnabled(true);
	}

	public void setBringToFront(boolean bringToFront) {
		this.bringToFront = bringToFront;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		if (!isHit(e)) return false;
		mDown = true;
		WYPoint p = toParent(e);
		lastX = p.x;
		lastY = p.y;
		Node parent = getParent();
		if (bringToFront && parent != null) {
			int top = getZOrder();
			for (Node n : parent.getChildren())
				top = Math.max(top, n.getZOrder());
			parent.reorderChild(this, top);
		}
		if (mListener != null) mListener.onClickDownSprite(this, getTag(), e);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!mDown) return false;
		WYPoint p = toParent(e);
		// Example: last point (100,50), finger now at (110,45), position (200,200) gives (210,195)
		// before clamping.
		moveInside(getPositionX() + p.x - lastX, getPositionY() + p.y - lastY);
		lastX = p.x;
		lastY = p.y;
		if (mListener != null) mListener.onMoveSprite(this, getTag(), e.getPointerCount(), e);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!mDown) return false;
		mDown = false;
		if (mListener != null) mListener.onClickUpSprite(this, getTag(), e);
		return true;
	}

	/** Moves to (x, y), clamped into the limit rectangle. */
	private void moveInside(float x, float y) {
		if (limit != null) {
			// Example: origin (0,0), size 300x200, x=350 clamps to 300; both edges are inclusive.
			x = Math.max(limit.origin.x, Math.min(x, limit.origin.x + limit.size.width));
			y = Math.max(limit.origin.y, Math.min(y, limit.origin.y + limit.size.height));
		}
		setPosition(x, y);
	}

	private WYPoint toParent(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		Node parent = getParent();
		return parent == null ? p : parent.worldToNodeSpace(p.x, p.y);
	}
}
