package com.make.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

/**
 * Sprite that reports touches to an {@link OnMKSpriteTouchListener}: down when a touch lands on
 * it, then move and up for that touch (up even outside). Disabled or hidden sprites get nothing
 * (the engine's dispatcher filters them).
 */
public class MKSprite extends Sprite {
	protected OnMKSpriteTouchListener mListener;
	/** True between a down on this sprite and its up. */
	protected boolean mDown;

	public MKSprite(Texture2D tex) {
		super(tex);
	}

	/** Setting a listener also makes the sprite touch-enabled. */
	public void setOnMKSpriteTouchListener(OnMKSpriteTouchListener l) {
		mListener = l;
		setTouchEnabled(l != null);
	}

	public void runActionForever(Action a) {
		runAction(RepeatForever.make(a));
	}

	/** Whether the event's point lies on this sprite. */
	protected boolean isHit(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return hitTest(p.x, p.y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		if (mListener == null || !isHit(e)) return false;
		mDown = true;
		mListener.onClickDownSprite(this, getTag(), e);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!mDown) return false;
		mListener.onMoveSprite(this, getTag(), e.getPointerCount(), e);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!mDown) return false;
		mDown = false;
		mListener.onClickUpSprite(this, getTag(), e);
		return true;
	}

	/** A cancelled touch (e.g. a scroll took it) counts as a release. */
	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		return wyTouchesEnded(e);
	}
}
