/*
 * Runs the lid-picking step: a grid of lids sits beside the cup, and picking one plays a chain of
 * arm animations. The arm drops, the lid slides off to the right, the lid's textures are swapped
 * to the picked design, and the lid comes back. The arm then returns, and the step hands over to
 * Step3 with the picked index. Each chained action's stop callback starts the next part, and
 * clicks are ignored while the arm is moving. Sounds made in the constructor are disposed in End.
 */
package com.zalranex.android_make_iceslushy_step;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Button;

public class Step2 extends Step1 {
	private MKSprite mechanicalarm;
	private MKSprite mechanicalarm2;
	private MKSprite cupSprite;
	private MKSprite  lidSprite, lidSprite2;
	/**
	 * sp slides and tilts the arm to x 650; sp2 does the same for the lid at its own height, so
	 * the two travel together.
	 */
	private Spawn sp, sp2;
	private Sequence seq,seqcallback;
	private MoveTo m3;
	/**
	 * Lid index passed to Step3; it stays 0 until a lid is picked.
	 */
	private int lidindex = 0;
	private Sound goSound , comeSound,unlokSound;
	public Step2(BaseOperateLayer mOperateParent, OperateLayer operte, int cupIndex) {
		super(mOperateParent, operte, cupIndex, true);
		goSound=mAudio.newSound("sounds/lidgo.mp3");
		comeSound=mAudio.newSound("sounds/lidcome.mp3");
		unlokSound=mAudio.newSound("sounds/unlock.mp3");
		initView();
	}
	@Override
	public void initViewCenter() {
		// Path pieces and spacing are set before calling super, so they are in place when it
		// builds the grid.
		gridPATH = PATH + "2/lid2/lid";
		suffixPATH = "_0.png";
		hSpace=15;
		super.initViewCenter();
		mGridView.setH_space(15);
	}

	private void initView() {
		cupSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "1/cup/cup" + cupIndex + "_1.png", remlist));
		cupSprite.setAnchor(0.5f, 0);
		cupSprite.setPosition(275, 180);
		addChild(cupSprite);

		lidSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "2/lid/lid0_0.png", remlist));
		lidSprite.setAnchor(0.5f, 1);
		lidSprite.setPosition(275, 580);
		addChild(lidSprite, 3);
		lidSprite2 = new MKSprite(mTextureManagerUtil.createTexture(PATH + "2/lid/lid0_1.png", remlist));
		// The back half of the lid is a child drawn behind it (z -1), so it follows the lid's
		// moves and rotation.
		lidSprite2.setPosition(lidSprite.getWidth() / 2, lidSprite.getHeight() / 2);
		lidSprite.addChild(lidSprite2, -1);

		mechanicalarm = new MKSprite(mTextureManagerUtil.createTexture(PATH + "2/saizi.png", remlist));
		mechanicalarm.setPosition(275, 810);
		addChild(mechanicalarm, 4);
		mechanicalarm2 = new MKSprite(mTextureManagerUtil.createTexture(PATH + "2/saizi.png", remlist));
		// This second arm lives inside the lid and starts hidden; during the carry it replaces the
		// top-level arm, so the arm appears to hold the lid.
		mechanicalarm2.setPosition(lidSprite.getWidth() / 2, 250);
		lidSprite.addChild(mechanicalarm2, 4);
		mechanicalarm2.setVisible(false);

		// Arm path: it drops from 810 to 705 in 0.7 s, bounces up to 720 and back to 705 in 0.2 s
		// each, then slides right while tilting to 40°.
		MoveTo m1 = MoveTo.make(0.7f, 275, 810, 275, 705);
		MoveTo m2 = MoveTo.make(0.2f, 275, 705, 275, 720);
		// m3 is kept as a field because randomLid hooks its stop callback to start the lid carry.
		m3 = MoveTo.make(0.2f, 275, 720, 275, 705);
		RotateTo r1 = RotateTo.make(1.2f, 0, 40);
		MoveTo m4 = MoveTo.make(1.2f, 275, 720, 650, 720);
		sp = Spawn.make(r1, m4);
		RotateTo r2 = RotateTo.make(1.2f, 0, 40);
		MoveTo m5 = MoveTo.make(1.2f, 275, 580, 650, 580);
		sp2 = Spawn.make(r2, m5);

		seq = Sequence.make(m1, m2, m3, sp);
		// The return trip reverses the slide and then the drop, so the arm ends back at height
		// 810.
		seqcallback = Sequence.make(sp.reverse(), m1.reverse());
	}

	/**
	 * 首次恢复时设置背景并进入下一步
	 */
	@Override
	public void resume(boolean is) {
		if (isresume) {
			isresume = !isresume;
			mOperateParent.getOperate_bg().setTexture(
					this.mTextureManagerUtil.createTexture(PATH + "ui02_choose_lid.jpg", remlist));
			this.OperateEnd(new Step3(mOperateParent, operte, cupIndex, lidindex));
		}
	}

	@Override
	public void onItemClick(final int position, Button convertView) {
		// A pick made while the arm is still animating is dropped, so the callback chain cannot
		// start twice.
		if (!mechanicalarm.hasRunningAction()) {
			// judgeIAP decides whether this lid index may be used; the animation starts only when
			// it returns true.
			if (judgeIAP("lid", position)) {
				randomLid(position);
			}
		}
	}

	private void randomLid(final int position) {
		mOperateParent.getBtn_next().setVisible(false);
		lidindex = position;
		mechanicalarm.runAction(seq);
		HomeActivity.playSound(goSound, HomeActivity.soundVoice);
		seq.setCallback(new AnimationBack() {

			@Override
			public void onStart(int m) {
			}

			@Override
			public void onStop(int m) {
				// When the outbound sequence ends, the arm runs back, and only after that return
				// does the step move on to Step3 with lidindex.
				mechanicalarm.runAction(seqcallback);
				HomeActivity.playSound(comeSound, HomeActivity.soundVoice);
				seqcallback.setCallback(new AnimationBack() {

					@Override
					public void onStop(int m) {
						OperateEnd(new Step3(mOperateParent, operte, cupIndex, lidindex));
					}
				});
			}
		});

		m3.setCallback(new AnimationBack() {

			@Override
			public void onStop(int m) {
				// At the bottom of the bounce, the lid starts its own slide. The top-level arm is
				// hidden and the lid's child arm is shown, while seq keeps running on the hidden
				// arm.
				lidSprite.runAction(sp2);
				mechanicalarm.setVisible(false);
				mechanicalarm2.setVisible(true);
				sp2.setCallback(new AnimationBack() {

					@Override
					public void onStop(int m) {
						// Textures are swapped while the lid is off to the right, so it comes back
						// showing the picked design.
						lidSprite.setTexture(mTextureManagerUtil.createTexture(PATH + "2/lid/lid" + position + "_0.png",
								remlist));
						lidSprite2.setTexture(mTextureManagerUtil.createTexture(PATH + "2/lid/lid" + position + "_1.png",
								remlist));
						final Action ac = sp2.reverse();
						lidSprite.runAction(ac);
						ac.setCallback(new AnimationBack() {

							@Override
							public void onStop(int m) {
								// Once the lid is back, the top-level arm is shown again for its
								// return trip.
								mechanicalarm.setVisible(true);
								mechanicalarm2.setVisible(false);
							}
						});
					}
				});
			}
		});
	}
	
	@Override
	public void End() {
		super.End();
		if(goSound!=null)
			goSound.dispose();
		if(comeSound!=null)
			comeSound.dispose();
		if(unlokSound!=null)
			unlokSound.dispose();
	}
}
