package com.make.framework.sprtite.extend;

import android.view.MotionEvent;

/** Touches on an {@link MKSprite}; tag is the sprite's tag. */
public interface OnMKSpriteTouchListener {
	void onClickDownSprite(MKSprite sprite, int tag, MotionEvent e);

	/** pointerCount: fingers down. */
	void onMoveSprite(MKSprite sprite, int tag, int pointerCount, MotionEvent e);

	/** Also called when the finger is released outside the sprite. */
	void onClickUpSprite(MKSprite sprite, int tag, MotionEvent e);
}
