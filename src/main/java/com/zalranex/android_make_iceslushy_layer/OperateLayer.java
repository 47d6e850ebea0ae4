/*
 * First gameplay layer. The constructor starts the step sequence with a Step1 built from this
 * layer. Back opens a restart dialog, and the next button plays a sound after the base handling.
 * On resume the banner ad is shown or hidden depending on whether in-app billing still allows ads,
 * and destory hides it. initNecessaryInfo supplies the background, the next-button image and its
 * position.
 */
package com.zalranex.android_make_iceslushy_layer;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy.R;
import com.zalranex.android_make_iceslushy_ad.MoPubViewManager;
import com.zalranex.android_make_iceslushy_step.Step1;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;

public class OperateLayer extends BaseOperateLayer{
	/**
	 * Loaded as a field initializer, so the sound exists before the constructor body and any later
	 * btnClick.
	 */
	public Sound nextSound = mAudio.newSound("sounds/next.mp3");
	public OperateLayer() {
		super();
		btn_next.setTouchPriority(Integer.MAX_VALUE);
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		Step1 l1 = new Step1(this,this,false);
		doFirstStep(l1);
	}

	@Override
	public void completeAllStep() {
	}	

	@Override
	public boolean onBack() {
		Dialog d = getDialog(context.getString(R.string.restart_title),   
				context.getString(R.string.restart_message), 1);
		d.show(true);
		// Returning true reports the back press as consumed, so only the restart dialog reacts to
		// it.
		return true;
	}
	
	@Override
	public void btnClick() {
		super.btnClick();
		
		HomeActivity.playSound(nextSound, HomeActivity.soundVoice);
	}

	@Override
	public void initNecessaryInfo() {
		
		bgPath = "images/ui/ui02_choose_cup.jpg";
		btnPath = "images/homeUI/ui02_btn_next.png";
		btnX = 430;
		btnY = 400;
	}
	@Override
	public void resume(boolean isFrist) {
		super.resume(isFrist);
		if(InAppBilling.isShowADs()) 
		{			
			MoPubViewManager.getInstance().showAd();
			
		} 
		else 
		{
			MoPubViewManager.getInstance().hideAd();
		}
	}
	@Override
	protected void destory() {
		super.destory();
		MoPubViewManager.getInstance().hideAd();
	}
}
