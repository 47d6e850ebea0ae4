/*
 * Builds one of three small overlay screens for a Step4, chosen by which constructor is used. The
 * plain form shows a hint that closes after 3.5 seconds or when tapped. The boolean form shows a
 * pause screen with reset and play buttons. The score form shows a win or fail banner with reset
 * and next buttons, and lights up to five stars one after another. Every button and the hint
 * report back through step.coloseWindon with a code: 0 for the hint, 1 for reset, 2 for play, 3
 * for next.
 */
package com.zalranex.android_make_iceslushy_step;

import android.view.MotionEvent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;

public class StartLayer extends Step1 {
	private MKSprite tishiSprite;
	private Step4 step;
	private MKSprite questionSprite;
	private Button resetButton;
	private Button playButton; 
	private Button nextButton;
	private MKSprite biaozhibg;
	private MKSprite bgSprite;
	private Sound starSound;
	private MKSprite[] star = new MKSprite[5];
	private int score; // 游戏得分
	/**
	 * Index of the next star to light. It is shared across the chained setStar callbacks and
	 * starts at 0.
	 */
	private int tempindex = 0;

	public StartLayer(BaseOperateLayer mOperateParent, OperateLayer operte,
			Step4 step) {
		super(mOperateParent, operte, 0,false);
		this.step = step;
		initView();
	}

	public StartLayer(BaseOperateLayer mOperateParent, OperateLayer operte,
			Step4 step, int score) {
		super(mOperateParent, operte, 0,false);
		this.step = step;
		this.score = score;
		// The star sound is loaded only for the result screen. The other screens leave it null,
		// which is why End checks it.
		starSound = mAudio.newSound("sounds/star.mp3");
		initViewEnd();
	}
	
	public StartLayer(BaseOperateLayer mOperateParent, OperateLayer operte,
			Step4 step, boolean is) {
		super(mOperateParent, operte, 0,false);
		this.step = step;
		// The boolean value is never read. It only selects this overload, which builds the pause
		// screen.
		initViewSuspend();
	}
	// 游戏结束
	private void initViewEnd() {
		bgSprite = new MKSprite(mTextureManagerUtil.createTexture(
				PATH + "shopbg.png", remlist));
		bgSprite.setAnchor(0, 0);
		bgSprite.setPosition(0, 0);
		addChild(bgSprite);

		// A score of exactly 0 shows the failed banner. Any other value, including a negative one,
		// shows the win banner.
		if (score == 0) {
			biaozhibg = new MKSprite(mTextureManagerUtil.createTexture(PATH
					+ "4/youfailed.png", remlist));
		} else {
			biaozhibg = new MKSprite(mTextureManagerUtil.createTexture(PATH
					+ "4/youwin.png", remlist));
		}
		biaozhibg.setPosition(240, 520);
		addChild(biaozhibg, 1);

		// reset 重做
		resetButton = Button.make(Sprite.make(mTextureManagerUtil.createTexture(
				"images/ui/ui02_again.png", remlist)), null, null, null, this, "resetClick");
		resetButton.setPosition(140, 300);
		addChild(resetButton,2);

		// next 下一步
		nextButton = Button.make(Sprite.make(mTextureManagerUtil.createTexture(
				"images/ui/ui02__next.png", remlist)), null, null, null, this, "nextClick");
		nextButton.setPosition(360, 300);
		addChild(nextButton,2);

		// All five stars start with the unlit texture, spaced 80 apart from x = 80 to x = 400.
		for (int i = 0; i < 5; i++) {
			MKSprite ms = new MKSprite(mTextureManagerUtil.createTexture(PATH
					+ "4/xingxin_2.png", remlist));
			ms.setPosition(80 * i + 80, 430);
			addChild(ms, 10);
			star[i] = ms;
		}

		// The index is the last star to light. Scores 1–8 light one star, 9–10 light two, 11–20
		// three, 21–29 four, and 30 or more five. For example, a score of 15 calls setStar(2),
		// which lights star[0] through star[2]. A score of 0 or below lights none.
		if (score >= 1 && score <= 8) {
			setStar(0);
		} else if (score > 8 && score <= 10) {
			setStar(1);
		} else if (score > 10 && score <= 20) {
			setStar(2);
		} else if (score > 20 && score <= 29) {
			setStar(3);
		} else if (score > 29) {
			setStar(4);
		}

	}
		// 游戏中暂停
		private void initViewSuspend() {
			bgSprite = new MKSprite(mTextureManagerUtil.createTexture(
					PATH + "shopbg.png", remlist));
			bgSprite.setAnchor(0, 0);
			bgSprite.setPosition(0, 0);
			addChild(bgSprite);
			
			questionSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH+"4/fit_bg.png", remlist));
			questionSprite.setPosition(240, 500);
			addChild(questionSprite);
			
			// reset 重做  
			resetButton = Button.make(Sprite.make(mTextureManagerUtil.createTexture(
					"images/ui/ui02_fit_reset.png", remlist)), null, null, null, this, "resetClick");
			resetButton.setPosition(120, 480);
			addChild(resetButton,1);
			 
			// play 继续
			playButton = Button.make(Sprite.make(mTextureManagerUtil.createTexture(
					"images/ui/ui02_fit_play.png", remlist)), null, null, null, this, "playClick");
			playButton.setPosition(360, 480);
			addChild(playButton,1);
			
		}
		
		public void resetClick() {
			step.coloseWindon(1);
		}
		public void playClick() {
			step.coloseWindon(2);
		}
		public void nextClick(){
			step.coloseWindon(3);
		}

	private void initView() {
		bgSprite = new MKSprite(mTextureManagerUtil.createTexture(
				PATH + "shopbg.png", remlist));
		bgSprite.setAnchor(0, 0);
		bgSprite.setPosition(0, 0);
		addChild(bgSprite);

		tishiSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "4/t.png", remlist));
		tishiSprite.setPosition(240, 450);
		tishiSprite.setTag(10);
		tishiSprite.setOnMKSpriteTouchListener(this);
		addChild(tishiSprite);
		// The hint closes itself after 3.5 seconds. Tapping it (tag 10) closes it sooner through
		// onClickUpSprite.
		DelayTime dt = DelayTime.make(3.5F);

		dt.setCallback(new AnimationBack() {

			@Override
			public void onStop(int code) {
				step.coloseWindon(0);
			}
		});
		runAction(dt);

	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		if (tag == 10) {
			step.coloseWindon(0);
		}
	}

	@Override
	public void resume(boolean is) {
	}

	// 设置星星
	public void setStar(int index) {
		// Each call waits 0.4 seconds, lights star[tempindex], plays the sound and advances
		// tempindex. It then calls itself again until tempindex passes index. So setStar(2) lights
		// stars at 0.4, 0.8 and 1.2 seconds. This relies on tempindex starting at 0 and on setStar
		// being started only once.
		DelayTime dt = DelayTime.make(0.4f);
		dt.setCallback(new AnimationBack() {
			@Override
			public void onStop(int code) {

				star[tempindex].setTexture(mTextureManagerUtil
						.createTexture(PATH + "4/xingxin_1.png", remlist));
				HomeActivity.playSound(starSound, HomeActivity.soundVoice);
				tempindex++;
				if (tempindex <= index) {
					setStar(index);
				}
			}
		});

		runAction(dt);

	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Returning true claims every touch, so taps do not reach the layers under this overlay.
		return true;
	}
	@Override
	public void End() {
		super.End();
		if(starSound!=null){
			starSound.dispose();
		}
	}
}
