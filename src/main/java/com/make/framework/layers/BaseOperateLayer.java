package com.make.framework.layers;

import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;

/**
 * Hosts the making steps one at a time over a background, with a shared Next button. A step calls
 * OperateEnd(next) to show Next; Next ends it and shows the stored step, or hands over to the
 * decoration layer registered with OperateEndToDecoration.
 */
public abstract class BaseOperateLayer extends BaseLayer {
	protected String bgPath, btnPath;
	protected float btnX, btnY;
	protected Button btn_next;
	protected MKSprite operate_bg;
	private StepLayer current, pending;
	private BaseLayer decoration;

	public BaseOperateLayer() {
		super();
		initNecessaryInfo();
		operate_bg = new MKSprite(mTextureManagerUtil.createTexture(bgPath, null));
		operate_bg.setAnchor(0, 0);
		operate_bg.setPosition(0, 0);
		addChild(operate_bg, -1);
		btn_next = Button.make(Sprite.make(mTextureManagerUtil.createTexture(btnPath, null)), null, null, null, this,
				"btnClick");
		btn_next.setPosition(btnX, btnY);
		btn_next.setVisible(false);
		addChild(btn_next, 30);
	}

	public abstract void initNecessaryInfo();

	/** Called when Next is pressed with no step left. */
	public abstract void completeAllStep();

	public Button getBtn_next() {
		return btn_next;
	}

	public MKSprite getOperate_bg() {
		return operate_bg;
	}

	/** Adds the first step and makes it current; it is resumed with this layer. */
	public void doFirstStep(StepLayer first) {
		current = first;
		btn_next.setVisible(false);
		addChild(first, 1);
	}

	/** Next: ends the current step, then shows the stored step or hands over to the decoration layer. */
	public void btnClick() {
		if (decoration != null) {
			BaseLayer next = decoration;
			decoration = null;
			endCurrent();
			dropPending();
			if (gameScene != null) {
				next.setGameScene(gameScene);
				gameScene.addLayer(next, true);
			}
		} else if (pending != null) {
			StepLayer next = pending;
			pending = null;
			endCurrent();
			current = next;
			btn_next.setVisible(false);
			addChild(next, 1);
			next.resume(true);
		} else {
			completeAllStep();
		}
	}

	@Override
	public void resume(boolean isFirst) {
		super.resume(isFirst);
		if (current != null) current.resume(isFirst);
	}

	@Override
	public void pause() {
		super.pause();
		if (current != null) current.pause();
	}

	@Override
	protected void destory() {
		super.destory();
		endCurrent();
		dropPending();
	}

	/** From StepLayer.OperateEnd: next replaces any stored step; Next shows. */
	void stepEnded(StepLayer next) {
		if (pending != next) dropPending();
		pending = next;
		btn_next.setVisible(true);
	}

	/** From StepLayer.OperateEndToDecoration. */
	void toDecoration(BaseLayer layer) {
		decoration = layer;
	}

	private void endCurrent() {
		if (current == null) return;
		current.End();
		removeChild(current, true);
		current = null;
	}

	/** A stored step that will never show releases what it loaded. */
	private void dropPending() {
		if (pending != null) pending.End();
		pending = null;
	}
}
