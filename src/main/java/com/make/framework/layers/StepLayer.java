package com.make.framework.layers;

import android.view.MotionEvent;

import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;

/** One making step inside a {@link BaseOperateLayer}. */
public abstract class StepLayer extends BaseLayer implements OnMKSpriteTouchListener {
	protected BaseOperateLayer mOperateParent;

	public StepLayer(BaseOperateLayer parent) {
		super();
		mOperateParent = parent;
	}

	/** This step is done: Next will show next. */
	public void OperateEnd(StepLayer next) {
		mOperateParent.stepEnded(next);
	}

	/** Next will hand over to this decoration layer, which replaces the operate layer. */
	public void OperateEndToDecoration(BaseLayer layer) {
		mOperateParent.toDecoration(layer);
	}

	/** Called when the step becomes current (true) and on later resumes. */
	@Override
	public abstract void resume(boolean isFirst);

	/** Called when the step is left: release what it loaded. */
	public abstract void End();

	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent e) {
	}

	public void onMoveSprite(MKSprite sprite, int tag, int pointerCount, MotionEvent e) {
	}

	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent e) {
	}
}
