/*
 * Runs the flavor-and-fill step over the cup and lid chosen earlier. Holding the switch pours the
 * current flavor: a new ProgressTimer layer fills the drink area at a fixed rate, a tinted stream
 * animates, and the pour sound loops; releasing the switch stops all three. Fill progress carries
 * over between presses. At 100, the flavor button locks and next hands the drink node to
 * DecorationLayer. The flavor button opens a SelectFlavor panel whose callbacks close it and may
 * change colorIndex.
 */
package com.zalranex.android_make_iceslushy_step;

import android.view.MotionEvent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.zalranex.android_make_iceslushy_layer.DecorationLayer;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.util.HSVUtils;
import com.make.framework.util.HsvXmlReader;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class Step3 extends Step1 {
	/**
	 * colorIndex picks both the mask image and the hsvList entry used by the next pour; it starts
	 * at 1.
	 */
	public int lidIndex = 0, colorIndex = 1;
	private Music qishuiMusic;
	private MKSprite switchSprite;

	private ProgressTimer fillTimer;
	/**
	 * HSV adjustments read from hsv10.xml, looked up by colorIndex. buttonBuy can pick any index
	 * from 0 to 19, so the list needs at least 20 entries.
	 */
	private ArrayList<float[]> hsvList = new ArrayList<float[]>();
	private MKSprite flowSprite, buttonSprite, tishiSprite, rotateSprite, yinliaobg, cupSprite,cupSprite_h, lidSprite;
	private MKSprite jiqiSprite, fruitSprite;
	private Button next;
	private SelectFlavor sf;
	private Sound unlokSound;
	/**
	 * Fill level reached so far, from 0 to 100; each pour starts from here.
	 */
	private int endPoint = 0;
	/**
	 * Last progress fraction reported by the running fill, from 0 to 1.
	 */
	private float tempTime = 0;
	/**
	 * Z order for the next fill layer inside yinliaobg. It drops by one per pour, so later layers
	 * draw under earlier ones.
	 */
	private int zoder = 10;

	public Step3(BaseOperateLayer mOperateParent, OperateLayer operte, int cupIndex, int lidindex) {
		super(mOperateParent, operte, cupIndex, false);
		this.lidIndex = lidindex;
		unlokSound = mAudio.newSound("sounds/unlock.mp3");
		qishuiMusic = mAudio.newMusic("sounds/pour_slushy.m4a");
		qishuiMusic.setVolume(HomeActivity.soundVoice);
		// The pour sound loops until onClickUpSprite stops it when the switch is released.
		qishuiMusic.setLooping(true);
		hsvList = HsvXmlReader.getHsvFromXml(context, "hsv10.xml");
		initView();
	}

	private void initView() {
		fruitSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/kouwei_1.png", remlist));
		fruitSprite.setPosition(240, 555);
		addChild(fruitSprite, 1);

		Animation anim = new Animation(0, 0.3f, mTextureManagerUtil.createTexture(PATH + "3/kouwei_1.png", remlist),
				mTextureManagerUtil.createTexture(PATH + "3/kouwei_2.png", remlist),
				mTextureManagerUtil.createTexture(PATH + "3/kouwei_3.png", remlist),
				mTextureManagerUtil.createTexture(PATH + "3/kouwei_4.png", remlist));
		Animate an = Animate.make(anim);
		fruitSprite.runActionForever(an);

		jiqiSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/jiqi.png", remlist));
		jiqiSprite.setPosition(240, 555);
		addChild(jiqiSprite, 3);

		rotateSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/shanye.png", remlist));
		rotateSprite.setPosition(240, 491);
		addChild(rotateSprite, 3);
		// The fan spins a full turn every 4 s for as long as the step exists.
		rotateSprite.runActionForever(RotateTo.make(4, 0, 360));

		switchSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/kaiguan_1.png", remlist));
		switchSprite.setPosition(230, 520);
		// Tags 100 (switch) and 200 (flavor button) are how the touch handlers tell the two
		// sprites apart.
		switchSprite.setTag(100);
		switchSprite.setOnMKSpriteTouchListener(this);
		addChild(switchSprite, 3);

		buttonSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/flavor/flavor1.png", remlist));
		buttonSprite.setPosition(240, 650);
		buttonSprite.setTag(200);
		buttonSprite.setOnMKSpriteTouchListener(this);
		addChild(buttonSprite, 3);

		cupSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "1/cup/cup" + cupIndex + "_1.png", remlist));
		cupSprite.setPosition(240, 220);
		addChild(cupSprite, 3);

		cupSprite_h = new MKSprite(mTextureManagerUtil.createTexture(PATH + "1/cup/cup" + cupIndex + "_0.png", remlist));
		cupSprite_h.setPosition(240, 220);
		// The cup front at z 6 draws over the drink area at z 4, which draws over the plain cup at
		// z 3.
		addChild(cupSprite_h, 6);
		
		lidSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "2/lid/lid" + lidIndex + "_0.png", remlist));
		lidSprite.setPosition(240, 395);
		addChild(lidSprite, 7);
		MKSprite lidSprite1 = new MKSprite(
				mTextureManagerUtil.createTexture(PATH + "2/lid/lid" + lidIndex + "_1.png", remlist));
		lidSprite1.setPosition(240, 395);
		// The back of the lid sits at z 2, behind the cup, while its front at z 7 covers
		// everything.
		addChild(lidSprite1, 2);

		yinliaobg = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/yinliaobg.png", remlist));
		yinliaobg.setAnchor(0.5f, 0);
		// The drink area is anchored at its bottom edge, 2 px above the cup's bottom, so it rests
		// on the cup's base.
		yinliaobg.setPosition(cupSprite.getPositionX(),
				cupSprite.getPositionY() - cupSprite.getHeight() / 2 + 2);
		addChild(yinliaobg, 4);

		flowSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/liu_1.png", remlist));
		flowSprite.setPosition(240, 280);
		addChild(flowSprite, 3);
		flowSprite.setVisible(false);

		next = Button.make(
				Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_btn_next.png", remlist)), null, null,
				null, this, "nextOnClick");
		next.setPosition(420, 400);
		addChild(next, 10);
		next.setVisible(false);
	}

	public void nextOnClick() {
		// The drink node is detached without cleanup, so it keeps its fill layers when handed to
		// DecorationLayer.
		this.removeChild(this.yinliaobg, false);
		this.OperateEndToDecoration(new DecorationLayer(yinliaobg, cupIndex, lidIndex));
		mOperateParent.btnClick();
	}

	@Override
	public void resume(boolean is) {
		if (isresume) {
			isresume = !isresume;
			this.mOperateParent.getOperate_bg().setTexture(
					this.mTextureManagerUtil.createTexture(PATH + "ui02_flavor_bg.jpg", remlist));

			tishiSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH + "3/tishi.png", remlist));
			tishiSprite.setPosition(300, 620);
			addChild(tishiSprite, 7);
			// The hint fades from 255 to 50 over 2 s, back up, and down again, then hides.
			FadeTo ft1 = FadeTo.make(2, 255, 50);
			Sequence seq = Sequence.make(ft1, ft1.reverse(), ft1);
			seq.setCallback(new AnimationBack() {

				@Override
				public void onStop(int m) {
					tishiSprite.setVisible(false);
				}

			});
			tishiSprite.runAction(seq);
		}
		// Resume is forwarded to an open flavor panel on every resume, not just the first.
		if (sf != null) {
			sf.resume(false);
		}
	}

	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
		if (tag == 100) {
			// Pressing the switch pours whatever colorIndex is current.
			randomColor(colorIndex);

		}
	}

	private void randomColor(final int position) {

		switchSprite.setTexture(mTextureManagerUtil.createTexture(PATH + "3/kaiguan_2.png", remlist));

		Texture2D tcolor = this.mTextureManagerUtil.createTexture(PATH + "3/mask" + position + ".png", remlist);
		tcolor.loadTexture();
		qishuiMusic.play();

		MKSprite maskSprite = new MKSprite(tcolor);
		maskSprite.setAnchor(0, 0);
		maskSprite.setPosition(0, 0);
		// Each press wraps the colored mask in a fresh ProgressTimer inside the drink area, so
		// earlier pours remain as separate layers.
		fillTimer = ProgressTimer.make(maskSprite);
		fillTimer.setStyle(5);
		fillTimer.setAnchor(0, 0);
		fillTimer.setPosition(0, 0);
		yinliaobg.addChild(fillTimer,zoder);
		zoder--;
		// The duration scales with what is left, so the rate stays at 12.5% per second. From 0, a
		// full fill takes 8 s; from 40, it takes 60 / 12.5 = 4.8 s.
		ProgressTo pt = ProgressTo.make((100-endPoint)/12.5f, endPoint,100);
		pt.setCallback(new AnimationBack() {
			
			@Override
			public void onUpdate(int m, float n) {
				// n is the fraction of this action completed, kept so onStop knows how far the
				// pour got.
				tempTime = n;
			}
			@Override
			public void onStop(int m) {
				// A complete run sets exactly 100. Otherwise the fraction is applied to the
				// remaining span and truncated: endPoint 40 stopped at 0.5 gives 40 + 0.5 × 60 =
				// 70.
				if(tempTime==1){
					endPoint=100;
				}else{
					endPoint=(int)(endPoint+tempTime*(100-endPoint));
				}
				// Once the cup is full, the flavor button is locked and next appears.
				if(endPoint>=100){
					buttonSprite.setEnabled(false);
					next.setVisible(true);
				}
			}
		});
		fillTimer.runAction(pt);
		
		flowSprite.setVisible(true);
		Texture2D t1 = mTextureManagerUtil.createTexture(PATH + "3/liu_1.png", remlist);
		t1.loadTexture();
		// All five stream frames get the same HSV entry, so the stream matches the chosen flavor.
		HSVUtils.applyHSB(t1, hsvList.get(position));
		Texture2D t2 = mTextureManagerUtil.createTexture(PATH + "3/liu_2.png", remlist);
		t2.loadTexture();
		HSVUtils.applyHSB(t2, hsvList.get(position));
		Texture2D t3 = mTextureManagerUtil.createTexture(PATH + "3/liu_3.png", remlist);
		t3.loadTexture();
		HSVUtils.applyHSB(t3, hsvList.get(position));
		Texture2D t4 = mTextureManagerUtil.createTexture(PATH + "3/liu_4.png", remlist);
		t4.loadTexture();
		HSVUtils.applyHSB(t4, hsvList.get(position));
		Texture2D t5 = mTextureManagerUtil.createTexture(PATH + "3/liu_5.png", remlist);
		t5.loadTexture();
		HSVUtils.applyHSB(t5, hsvList.get(position));

		Animation anim = new Animation(0, 0.3f, t1, t2, t3, t4, t5);
		Animate an = Animate.make(anim);
		flowSprite.runActionForever(an);
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		if (tag == 100) {
			switchSprite.setTexture(mTextureManagerUtil.createTexture(PATH + "3/kaiguan_1.png", remlist));
			if (fillTimer != null) {
				// Halts this pour's fill action when the switch is released.
				fillTimer.stopAllActions();
			}
			if (flowSprite != null) {
				flowSprite.setVisible(false);
				flowSprite.stopAllActions();
				qishuiMusic.stop();
			}

		} else if (200 == tag) {
			// Opens the flavor panel on top at z 20 and locks both controls until a panel callback
			// runs setButton.
			sf = new SelectFlavor(mOperateParent, operte, 1, this);
			addChild(sf, 20);
			switchSprite.setEnabled(false);
			buttonSprite.setEnabled(false);
		}

	}

	private void setButton() {
		// Removes the panel and unlocks the switch and flavor button; each panel callback below
		// goes through here first.
		this.removeChild(sf, false);
		switchSprite.setEnabled(true);
		buttonSprite.setEnabled(true);
	}

	public void buttonCallback() {
		setButton();
	}

	public void buttonBuy() {
		setButton();
		HomeActivity.playSound(unlokSound, HomeActivity.soundVoice);
		// Picks one of 20 flavors at random, 0 to 19, then tints the flavor window frames (1, 2
		// and 4) from that HSV entry.
		colorIndex = rand.nextInt(20);
		Texture2D t1 = HSVUtils.applyHSB(
				mTextureManagerUtil.createTexture(PATH + "3/kouwei_1.png", remlist), hsvList.get(colorIndex));
		t1.loadTexture();
		Texture2D t2 = HSVUtils.applyHSB(
				mTextureManagerUtil.createTexture(PATH + "3/kouwei_2.png", remlist), hsvList.get(colorIndex));
		t2.loadTexture();
		Texture2D t3 = HSVUtils.applyHSB(
				mTextureManagerUtil.createTexture(PATH + "3/kouwei_4.png", remlist), hsvList.get(colorIndex));
		t3.loadTexture();
		Animation anim = new Animation(0, 0.3f, t1, t2, t3);
		Animate an = Animate.make(anim);
		fruitSprite.runActionForever(an);
		buttonSprite.setTexture(
				mTextureManagerUtil.createTexture(PATH + "3/flavor/flavor" + colorIndex + ".png", remlist));
	}

	public void gridViewClick(int pos) {
		setButton();
		// A flavor that judgeIAP refuses leaves colorIndex and the flavor window unchanged.
		if (judgeIAP("flavor", pos)) {
			colorIndex = pos;
			Texture2D t1 = HSVUtils.applyHSB(
					mTextureManagerUtil.createTexture(PATH + "3/kouwei_1.png", remlist), hsvList.get(pos));
			t1.loadTexture();
			Texture2D t2 = HSVUtils.applyHSB(
					mTextureManagerUtil.createTexture(PATH + "3/kouwei_2.png", remlist), hsvList.get(pos));
			t2.loadTexture();
			Texture2D t3 = HSVUtils.applyHSB(
					mTextureManagerUtil.createTexture(PATH + "3/kouwei_4.png", remlist), hsvList.get(pos));
			t3.loadTexture();
			Animation anim = new Animation(0, 0.3f, t1, t2, t3);
			Animate an = Animate.make(anim);
			fruitSprite.runActionForever(an);
			buttonSprite.setTexture(
					this.mTextureManagerUtil.createTexture(PATH + "3/flavor/flavor" + colorIndex + ".png", remlist));
		}
	}

	@Override
	public void End() {
		super.End();
		// The drink node is removed without cleanup, in the same way nextOnClick detaches it,
		// before the sound and music are disposed.
		removeChild(yinliaobg, false);
		if (unlokSound != null) {
			unlokSound.dispose();
		}
		if (qishuiMusic != null)
			qishuiMusic.dispose();
	}
}
