/*
 * Base step layer where the player picks a cup; SelectFlavor and StartLayer also build on it. The
 * three-argument constructor loads the sounds and builds the lift scene: two front backgrounds,
 * and a platform with a cup on it. It also builds a one-column grid of 30 cup thumbnails. Tapping
 * a free cup sends the platform down out of view, swaps the cup texture, brings it back up, and
 * then hands over to a new Step2 through OperateEnd. Locked cups open the shop. Textures created
 * with remlist are recycled in End.
 */
package com.zalranex.android_make_iceslushy_step;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy.R;
import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;
import com.zalranex.android_make_iceslushy_layer.ShopLayer;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKDialogFactory;
import com.make.framework.widget.MKGridView;
import com.make.framework.widget.MKScrollView;
import com.make.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Random;

public class Step1 extends StepLayer implements
		MKScrollView.MKOnViewItemClick {

	private MKSprite bottom_bg, bottom_bg2;
	private MKSprite baseSprite;
	protected String PATH = "images/ingredient/";
	/**
	 * Collects every texture created with it, so End can recycle them together.
	 */
	protected ArrayList<Texture2D> remlist = new ArrayList<Texture2D>();
	private MKSprite bowSprite;
	protected int cupIndex = 0;
	protected Random rand = new Random();
	private ArrayList<Texture2D> lvItems = new ArrayList<Texture2D>();
	private Sound downSound, unlokSound;
	private Sound upSound;
	public MKSimpleAdapter gvAdapter;
	public MKGridView mGridView;
	private MoveTo mt, mtba;
	/**
	 * Evaluated once from PATH when the field is initialised. Thumbnail i is gridPATH + i +
	 * suffixPATH, for example "images/ingredient/1/cup3/cup5_1.png".
	 */
	public String gridPATH = PATH + "1/cup3/cup";
	public String suffixPATH="_1.png";
	public				int hSpace = 30;
	/**
	 * Makes the automatic jump to Step2 in resume happen only on the first call.
	 */
	public boolean isresume = true;
	protected OperateLayer operte;
	/**
	 * 
	 * @param cupIndex
	 *            杯具类型
	 * @param is
	 *            true 初始化带杯具的界面
	 * @param operte
	 */
	public Step1(BaseOperateLayer mOperateParent, OperateLayer operte,
			int cupIndex, boolean is) {
		super(mOperateParent);
		this.cupIndex = cupIndex;
		this.operte = operte;
		// The four-argument form loads no sounds and builds no lift scene. With is set to true it
		// adds only the grid.
		if (is) {
			initViewCenter();
		}
	}

	public Step1(BaseOperateLayer mOperateParent, OperateLayer operte,
			boolean is) {
		super(mOperateParent);
		this.operte = operte;
		// The sounds exist only on this path, which is why End null-checks each one.
		downSound = super.mAudio.newSound("sounds/cupdown.mp3");
		upSound = super.mAudio.newSound("sounds/cupup.mp3");
		unlokSound = super.mAudio.newSound("sounds/unlock.mp3");
		initView();
		initViewCenter();
	}

	private void initView() {
		bottom_bg = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "1/bg_960_qian.png", remlist));

		bottom_bg.setAnchor(0, 0);
		bottom_bg.setPosition(0, 0);
		addChild(bottom_bg, 4);

		bottom_bg2 = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "1/bg_960_qian.png", remlist));
		bottom_bg2.setAnchor(0, 0);
		bottom_bg2.setPosition(0, 0);
		addChild(bottom_bg2, 4);

		baseSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH+"1/shenjiantai.png", remlist));
		baseSprite.setPosition(295f, 180f);
		addChild(baseSprite, 2);

		bowSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH
				+ "1/cup/cup0_1.png", remlist));
		bowSprite.setAnchor(0.5f, 0);
		// Anchored at its bottom centre and positioned in the platform's own coordinates:
		// horizontally centred, 100 units up from the bottom.
		bowSprite.setPosition(baseSprite.getWidth() / 2, 100f);
		baseSprite.addChild(bowSprite);
		// Moves the platform from (295,180) down to (295,-290) over 0.6 seconds. mtba is the
		// reverse move back up. Both actions are created once and reused for every selection.
		mt = MoveTo.make(0.6f, 295, 180, 295, -290);
		mtba = mt.reverse();

	}
	public void initViewCenter() {
		for (int i = 0; i < 30; i++) {
			lvItems.add(mTextureManagerUtil.createTexture(gridPATH + i+suffixPATH, remlist));
		}
		// The adapter marks positions as locked according to the "cup" purchase category. judgeIAP
		// checks that same category when a cup is tapped.
		gvAdapter = new MKSimpleAdapter(lvItems, mTextureManagerUtil.createTexture("images/ui/ui02_lock.png", null),mTextureManagerUtil.createTexture("images/ui/cupbg.png", null),InAppBilling.getCategory("cup"));
		mGridView = new MKGridView();
		mGridView.setSize(81f, 580f);
		mGridView.setSpace(15f);
		mGridView.setH_space(hSpace);
		mGridView.setPosition(30, 110);
		mGridView.setTopMargin(0f);
		mGridView.setBottomMargin(0f);
		mGridView.setVertical(true);
		mGridView.setColumn(1);
		mGridView.setAdapter(gvAdapter);
		mGridView.setOnVewItemClick(this);
		addChild(mGridView, 8);
	}
	/**
	 * Shows a two-button dialog with the R.string.jinbi text. The buttons call btnOkClick_shop or
	 * btnOkClick_no by name and pass the dialog, so the handler can dismiss it.
	 */
	public void shopGold() {
		labelOk = Label.make(" ", 40f);
		labelCancel = Label.make(" ");
		Dialog dialog = MKDialogFactory.getInstance().createDialog(null,
				context.getString(R.string.jinbi));
		dialog.addTwoColumnsButton(btnOk, labelOk, new TargetSelector(this,
				"btnOkClick_shop(Object)", new Object[] { dialog }), btnCancel,
				labelCancel, new TargetSelector(this,
						"btnOkClick_no(Object)", new Object[] { dialog }));
		dialog.show(true);
	}
	public void btnOkClick_no(Object o) {
		Dialog dialog = (Dialog) o;
		dialog.dismiss(true);
	}
	public void btnOkClick_shop(Object o) {
		Dialog dialog = (Dialog) o;
		dialog.dismiss(true);
		ShopScene shop = new ShopScene(new ShopLayer());
		HomeActivity.changeScene(shop);
	}
	@Override
	public void resume(boolean is) {
		// On the first resume the step advances straight to Step2 with the current cupIndex. Later
		// calls only raise the next button.
		if(isresume){
			isresume = !isresume;
			OperateEnd(new Step2(operte, operte, cupIndex));
		}
		// Z order 30 keeps the next button above the grid, which sits at 8.
		mOperateParent.reorderChild(mOperateParent.getBtn_next(), 30);
	}

	// 释放资源
	@Override
	public void End() {
		mTextureManagerUtil.recycle(remlist, false);
		if(downSound!=null)
			downSound.dispose();
		if(upSound!=null)
			upSound.dispose();
		if(unlokSound!=null)
			unlokSound.dispose();
	}
    /**
     * 点击事件
     */
	@Override
	public void onItemClick(int position, Button convertView) {
		
		// Taps are ignored while the platform is still moving, so a second selection cannot start
		// in the middle of the animation.
		if(baseSprite.hasRunningAction()){
			return;
		}
		// 逻辑判断  判断是不是所用
		if(judgeIAP("cup", position)){ // check IAP 
			randomCup(position);  // 全部所用走这里
		}
	}
	
	public boolean judgeIAP(String type,int position){
		
		// Returns true for a free position. A locked one switches to the shop scene and returns
		// false.
		if(!InAppBilling.getCategory(type).isFree(position)){
		
			// changeScene ShopScene
			ShopScene shop = new ShopScene(new ShopLayer());
			HomeActivity.changeScene(shop);
			return false;
		}
		return true;
	}

	private void randomCup(final int position) {
		 // Stored before the animation, because the final callback passes cupIndex to Step2.
		 cupIndex = position;
		mOperateParent.getBtn_next().setVisible(false);
		baseSprite.runAction(mt);
		HomeActivity.playSound(downSound, HomeActivity.soundVoice);
		mt.setCallback(new AnimationBack() {
			@Override
			public void onStart(int code) {
			}

			@Override
			public void onStop(int code) {
				// Once the platform is off screen, it starts the move back up and swaps the cup
				// texture while the cup is hidden. This uses the full-size "1/cup/cup" images, not
				// the grid thumbnails.
				baseSprite.runAction(mtba);
				HomeActivity.playSound(upSound, HomeActivity.soundVoice);
				bowSprite.setTexture(mTextureManagerUtil
						.createTexture(PATH + "1/cup/cup"+position+"_1.png" , remlist));
				mtba.setCallback(new AnimationBack() {
					@Override
					public void onStop(int code) {
						// The step ends only after the platform has returned to its starting
						// position.
						OperateEnd(new Step2(operte, operte, cupIndex));
					}
				});
			}
		});
	}
}
