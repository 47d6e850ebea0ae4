/*
 * Runs a whack-a-screw minigame: nine screws sit in a 3x3 grid of holes, a background thread pops
 * random ones out every 420 ms, and each tap on a raised screw with the chosen hammer counts as a
 * hit. resume slides the three hammers in and shows the intro StartLayer, and each StartLayer
 * close comes back through coloseWindon to start, restart, continue or hand off to the parent's
 * btnClick. isstart gates spawning and is cleared by pausing and by the end of a round after 30
 * pops, when the hit count goes to a result StartLayer. End stops the thread through iswhile and
 * disposes the sounds.
 */
package com.zalranex.android_make_iceslushy_step;

import android.view.MotionEvent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.zalranex.android_make_iceslushy_layer.DecorationLayer;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;

public class Step4 extends Step1 {
	private Sound dishuSound;
	private Sound unlockSound;
	private Sound bombSound;
	private Sound jinhammner;
	private Sound winSound;
	private Sound failedSound;
	private Animation anim;
	private MKSprite hammer_free;//手动锤子
	private MKSprite hammer_use10;//豪华锤子
	private MKSprite hammer_use20;//电钻
	private MKSprite numberSprite;
	private Label numberLabel;
	private StartLayer sl;
	private int lidIndex = 0;
	private Button suspendButton;
	private ArrayList<SusliksSprite> susliklist = new ArrayList<SusliksSprite>();
	/**
	 * Hole centres for the 3x3 grid, paired by index with dishuY: i % 3 picks the column and i / 3
	 * the row, so index 4 sits at (240, 490) in the middle.
	 */
	private int[] dishuX = { 80, 240, 400, 80, 240, 400, 80, 240, 400 };
	private int[] dishuY = { 650, 650, 650, 490, 490, 490, 330, 330, 330 };
	/**
	 * Selected hammer: 0 hand tool, 1 luxury tool, 2 electric drill; on each hit it picks the big
	 * sprite, animation and sound.
	 */
	public int hammer_index = 0;
	/**
	 * Hits in the current round; handed to the result layer, where 0 plays the failed sound
	 * instead of the win sound.
	 */
	public int attackNumber = 0;
	private MKSprite yinliao;
	/**
	 * isstart, iswhile and susliksNumber are shared with the spawner thread: isstart lets it pop
	 * screws, iswhile keeps it alive, and susliksNumber counts pops this round.
	 */
	private volatile boolean isstart = false;
	private volatile boolean iswhile = true;
	private MKSprite bottom_tiao;
	private volatile int susliksNumber = 0;

	public Step4(BaseOperateLayer mOperateParent, OperateLayer operte,
			int cupIndex, int lidindex, MKSprite yinliao) {
		super(mOperateParent, operte, cupIndex, false);
		lidIndex = lidindex;
		this.yinliao = yinliao;
		dishuSound = mAudio.newSound("sounds/dingzi.mp3");
		unlockSound = mAudio.newSound("sounds/unlock.mp3");
		bombSound = mAudio.newSound("sounds/usse20.mp3");
		jinhammner = mAudio.newSound("sounds/use10.mp3");
		winSound = mAudio.newSound("sounds/win.mp3");
		failedSound = mAudio.newSound("sounds/failed.mp3");

		initView();
	}

	private void initView() {
		bottom_tiao = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "4/hentiao_960.png", remlist));
		bottom_tiao.setPosition(240, 160);
		addChild(bottom_tiao);
		hammer_free = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "4/handytool_h.png", remlist));
		// Hammers start off screen at x = -100 and disabled; resume slides them in and
		// setButtonEndable turns them on when a round starts.
		hammer_free.setPosition(-100, 400);
		hammer_free.setTag(100);
		hammer_free.setOnMKSpriteTouchListener(this);
		hammer_free.setEnabled(false);
		addChild(hammer_free, 10);
		hammer_use10 = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "4/luxurytool.png", remlist));
		hammer_use10.setPosition(-100, 400);
		hammer_use10.setTag(200);
		hammer_use10.setOnMKSpriteTouchListener(this);
		hammer_use10.setEnabled(false);
		addChild(hammer_use10, 10);
		hammer_use20 = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "4/electricdrill.png", remlist));
		hammer_use20.setPosition(-100, 400);
		hammer_use20.setTag(300);
		hammer_use20.setOnMKSpriteTouchListener(this);
		hammer_use20.setEnabled(false);
		addChild(hammer_use20, 10);
		numberSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "4/don.png", remlist));
		numberSprite.setPosition(240, 760);
		addChild(numberSprite, 3);
		// Shows pops left in the round, which starts at 30.
		numberLabel = Label.make("30", 20);
		numberLabel.setPosition(220, 760);
		addChild(numberLabel, 3);
		suspendButton = Button.make(Sprite.make(mTextureManagerUtil
				.createTexture("images/ui/ui02_suspended.png", remlist)), null,
				null, null, this, "suspendClick");
		suspendButton.setPosition(45, 760);
		suspendButton.setEnabled(false);
		addChild(suspendButton, 3);
		// Each hole gets a static hole sprite under a screw sprite at the same point; the screw's
		// tag is its index 0-8, which onClickUpSprite uses to tell screws from hammers.
		for (int i = 0; i < 9; i++) {
			MKSprite ms = new MKSprite(mTextureManagerUtil.createTexture(PATH
					+ "4/hole1.png", remlist));
			ms.setPosition(dishuX[i], dishuY[i]);
			addChild(ms, 3);
			SusliksSprite sus = new SusliksSprite(mTextureManagerUtil
					.createTexture(PATH + "4/screw_0.png", remlist),
					mTextureManagerUtil.createTexture(PATH + "4/screw_1.png",
							remlist), mTextureManagerUtil.createTexture(PATH
							+ "4/screw_2.png", remlist));
			sus.setPosition(dishuX[i], dishuY[i]);
			sus.setTag(i);
			sus.setOnMKSpriteTouchListener(this);
			sus.setEnabled(false);
			addChild(sus, 3);
			susliklist.add(sus);
		}

	}

	/**
	 * Clearing isstart idles the spawner without ending its thread, and disabling the screws
	 * blocks hits while the pause layer is up; coloseWindon(2) turns them back on.
	 */
	public void suspendClick() {
		isstart = false;
		sl = new StartLayer(mOperateParent, operte, this, false);
		addChild(sl, 30);
		setButtonEndable(false);
		for (int i = 0; i < susliklist.size(); i++) {
			susliklist.get(i).setEnabled(false);
		}
	}

	@Override
	public void resume(boolean is) {
		// Runs the intro only while isresume is set and clears it, so a later resume does not
		// replay the hammer slide or stack another StartLayer.
		if (isresume) {
			isresume = false;
			mOperateParent.getOperate_bg().setTexture(
					mTextureManagerUtil.createTexture(PATH + "game_bg_ip.png",
							remlist));
			// The hammers slide in one after another, each MoveTo started from the previous one's
			// callback, so the intro StartLayer appears about 3 s after resume (three 1 s moves).
			MoveTo mt1 = MoveTo.make(1, hammer_free.getPositionX(),
					hammer_free.getPositionY(), 330, 143);
			hammer_free.runAction(mt1);
			mt1.setCallback(new AnimationBack() {

				@Override
				public void onStop(int arg) {
					MoveTo mt2 = MoveTo.make(1,
							hammer_use10.getPositionX(),
							hammer_use10.getPositionY(), 200, 147);
					hammer_use10.runAction(mt2);
					mt2.setCallback(new AnimationBack() {

						@Override
						public void onStop(int arg) {
							MoveTo mt3 = MoveTo.make(1, hammer_use20
									.getPositionX(),
									hammer_use20.getPositionY(), 65, 150);
							hammer_use20.runAction(mt3);
							mt3.setCallback(new AnimationBack() {

								@Override
								public void onStop(int arg) {
									sl = new StartLayer(mOperateParent, operte,
											Step4.this);

									addChild(sl, 30);
								}

							});
						}

					});
				}
			});
			// Called at once rather than after the slide, with the drink sprite and lid choice
			// kept from the constructor plus the inherited cupIndex.
			OperateEndToDecoration(new DecorationLayer(yinliao,
					cupIndex, lidIndex));
		}

	}

	@Override
	public void pause() {
		// Opens the pause layer only while isstart is set (a round is being played), so a second
		// pause does not stack another layer and the hint or result layer stays.
		if (isstart) {
			suspendClick();
		}
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		// Tags 0-8 are holes and 100/200/300 are the hammers, so hole tags must stay at or below
		// 9.
		if (tag <= 9) {
			SusliksSprite screw = (SusliksSprite) sprite;
			// A hit needs a raised screw (ischu) that was not hit in the last 0.3 s (isdaji); any
			// other tap is ignored and not counted.
			if (!screw.isIschu() || !screw.isIsdaji()) {
				return;
			}
			attackNumber++;
			// The sprite starts with the hand-tool texture and is re-skinned only for indices 1
			// and 2, so a hand-tool hit plays no hammer sound.
			HammerSprite hs = new HammerSprite(mTextureManagerUtil
					.createTexture(PATH + "4/handytool_big.png", remlist),
					hammer_index);
			hs.setPosition(sprite.getPositionX(), sprite.getPositionY());
			addChild(hs, 6);
			if (hammer_index == 1) {
				hs.setTexture(mTextureManagerUtil.createTexture(PATH
						+ "4/luxurytool_big.png", remlist));
				HomeActivity.playSound(jinhammner, HomeActivity.soundVoice);
			} else if (hammer_index == 2) {
				// The drill animation is built on the first drill hit and reused by every later
				// one.
				if (anim == null) {
					anim = new Animation(
							0,
							0.2f,
							mTextureManagerUtil.createTexture(PATH
									+ "4/electricdrill_big.png", remlist),
							mTextureManagerUtil.createTexture(PATH
									+ "4/electricdrill_big_1.png", remlist),
							mTextureManagerUtil.createTexture(PATH
									+ "4/electricdrill_big_2.png", remlist));
				}
				hs.setAnim(anim);
				HomeActivity.playSound(bombSound, HomeActivity.soundVoice);
			}
			hs.startBlow();
			// Marks the screw as hit, so a second tap inside its 0.3 s window fails the check
			// above.
			screw.blowSusliks();
			return;
		}
		switch (tag) {
		case 100:
			// Tapping the hammer already selected does nothing; a switch first resets the old
			// hammer's texture, then sets the new index and its highlighted texture, and only
			// switches to 1 or 2 play the unlock sound.
			if (hammer_index != 0) {
				clearHammerHighlight(hammer_index);
				hammer_index = 0;
				sprite.setTexture(mTextureManagerUtil.createTexture(PATH
						+ "4/handytool_h.png", remlist));
			}
			break;
		case 200:
			if (hammer_index != 1) {
				clearHammerHighlight(hammer_index);
				hammer_index = 1;
				sprite.setTexture(mTextureManagerUtil.createTexture(PATH
						+ "4/luxurytool_h.png", remlist));
				HomeActivity.playSound(unlockSound, HomeActivity.soundVoice);
			}
			break;
		case 300:
			if (hammer_index != 2) {
				clearHammerHighlight(hammer_index);
				hammer_index = 2;
				sprite.setTexture(mTextureManagerUtil.createTexture(PATH
						+ "4/electricdrill_h.png", remlist));
				HomeActivity.playSound(unlockSound, HomeActivity.soundVoice);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the hammer_index field to choose which hammer loses its highlight, so callers run it
	 * before assigning the new value; any value other than 0 or 1 resets the drill.
	 */
	private void clearHammerHighlight(int index) {
		if (hammer_index == 0) {
			hammer_free.setTexture(mTextureManagerUtil.createTexture(PATH
					+ "4/handytool.png", remlist));
		} else if (hammer_index == 1) {
			hammer_use10.setTexture(mTextureManagerUtil.createTexture(PATH
					+ "4/luxurytool.png", remlist));
		} else {
			hammer_use20.setTexture(mTextureManagerUtil.createTexture(PATH
					+ "4/electricdrill.png", remlist));
		}
	}

	/**
	 * Handles a StartLayer close: 0 starts the first round and the spawner thread, 1 restarts by
	 * resetting the counter, label, hits and hammer, 2 resumes after a pause, and 3 passes control
	 * to the parent's btnClick. Only type 0 starts a thread; types 1 and 2 rely on it still
	 * running and just set isstart again.
	 */
	public void coloseWindon(int type) {
		if (type == 0) {
			sl.End();
			removeChild(sl, false);
			sl = null;
			isstart = true;
			setButtonEndable(true);
			startSuslikAttack();
		} else if (type == 1) {
			sl.End();
			removeChild(sl, false);
			isstart = true;
			numberLabel.setText("30");
			susliksNumber = 0;
			setButtonEndable(true);
			attackNumber = 0;
			// Runs before hammer_index is reset to 0, so the hammer picked last round loses its
			// highlight.
			clearHammerHighlight(hammer_index);
			hammer_index = 0;
			hammer_free.setTexture(mTextureManagerUtil.createTexture(PATH
					+ "4/handytool_h.png", remlist));
			for (int i = 0; i < susliklist.size(); i++) {
				susliklist.get(i).setEnabled(true);
			}
		} else if (type == 2) {
			sl.End();
			removeChild(sl, false);
			isstart = true;
			setButtonEndable(true);
			for (int i = 0; i < susliklist.size(); i++) {
				susliklist.get(i).setEnabled(true);
			}
		} else if (type == 3) {
			mOperateParent.btnClick();
		}
	}

	/**
	 * Toggles the three hammers and the pause button together; screws are toggled separately by
	 * the callers.
	 */
	public void setButtonEndable(boolean isend) {
		hammer_free.setEnabled(isend);
		hammer_use10.setEnabled(isend);
		hammer_use20.setEnabled(isend);
		suspendButton.setEnabled(isend);
	}

	private void startSuslikAttack() {
		for (int i = 0; i < susliklist.size(); i++) {
			susliklist.get(i).setEnabled(true);
		}
		// The spawner loops on its own thread until End clears iswhile and checks isstart on each
		// pass, so a pause idles it but keeps it alive.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (iswhile) {
					if (isstart) {
						// A pick that lands on a screw already raised is skipped and not counted,
						// so a round takes at least 30 passes of 420 ms, about 12.6 s, and often
						// more.
						int index = rand.nextInt(9);
						if (!susliklist.get(index).isIschu()) {
							susliklist.get(index).setOuttextState();
							susliksNumber++;
							// The label shows pops left: after 12 pops it reads 18.
							numberLabel
									.setText(String.valueOf(30 - susliksNumber));
							HomeActivity.playSound(dishuSound,
									HomeActivity.soundVoice);
							// On the 30th pop, spawning stops and the pause button turns off at
							// once, but screws and hammers stay enabled for the 2 s delay, so hits
							// on the last raised screws still count before the result layer
							// appears.
							if (susliksNumber == 30) {
								suspendButton.setEnabled(false);
								isstart = false;
								DelayTime dt = DelayTime.make(2);
								dt.setCallback(new AnimationBack() {

									@Override
									public void onStop(int arg) {
										setButtonEndable(false);
										sl = new StartLayer(mOperateParent,
												operte, Step4.this,
												attackNumber);

										addChild(sl, 30);
										// Zero hits plays the failed sound, one or more hits the
										// win sound.
										if (attackNumber == 0) {
											HomeActivity.playSound(failedSound,
													HomeActivity.soundVoice);
										} else {
											HomeActivity.playSound(winSound,
													HomeActivity.soundVoice);
										}
									}
								});
								runAction(dt);
							}
						}
					}
					try {
						Thread.sleep(420);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	@Override
	public void End() {
		super.End();
		// Clearing iswhile ends the spawner loop once its current sleep ends, up to about 420 ms
		// later.
		iswhile = false;
		if (bombSound != null) {
			bombSound.dispose();
		}
		if (jinhammner != null) {
			jinhammner.dispose();
		}

		if (dishuSound != null) {
			dishuSound.dispose();
		}

		if (unlockSound != null) {
			unlockSound.dispose();
		}
		
		if (winSound != null) {
			winSound.dispose();
		}
		
		if (failedSound != null) {
			failedSound.dispose();
		}
		
	}

}
