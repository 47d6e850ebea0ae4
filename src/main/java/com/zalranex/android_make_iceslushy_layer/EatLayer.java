/*
 * Runs the drinking screen. While a touch stays inside a fixed zone, a 0.7-second timer calls
 * drink, which shrinks a clip rectangle over yinliao until nothing is left, and lifting the finger
 * stops the timer and the sound. The constructor reads yinliao's size and position once, and drink
 * and destory build their clip rectangles from those values. Share, save, restart and back lead to
 * dialogs, and ads are handled on the first resume.
 */
package com.zalranex.android_make_iceslushy_layer;

import android.view.MotionEvent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy.R;
import com.zalranex.android_make_iceslushy_ad.MoPubViewFull;
import com.zalranex.android_make_iceslushy_ad.MoPubViewManager;
import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Music;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * 模拟喝东西层
 */
public class EatLayer extends MyBaseEatLayer implements OnMKSpriteTouchListener {	
	
	  /**
	   * Width and remaining visible height of yinliao. drinkH drops by 10 on each drink tick,
	   * while drinkoldH keeps the starting height so destory can undo the clipping.
	   */
	  private float drinkW=0;
	  private float drinkH=0;
	  private float drinkoldH=0;
	  private float drinkx;
	  private float drinky;
	  /**
	   * Touch zone in GL coordinates that starts drinking, spanning x 215 to 285 and y 570 to 660.
	   */
	  private WYRect rect;
	  private TargetSelector targets;		
	  private Music drinkmusic;
	  private int drinkfrequency=0;
	  private boolean isresume=true;
	  private MKSprite yinliao;
	  private MKSprite bgSprite;
	  
	  public int number=-1;
	
	
	public EatLayer(Sprite eatSprite, Texture2D eatShape, Texture2D bg,
			ArrayList<MKSprite> nolists, MKSprite yinliao, int lidindex) {
		super(eatSprite, eatShape, nolists);
		
		bgSprite = new MKSprite(bg);
		bgSprite.setAnchor(0, 0);
		bgSprite.setPosition(0, 0);
		addChild(bgSprite);
		
		drinkmusic=mAudio.newMusic("sounds/drinking.mp3");
		drinkmusic.setLooping(false);
		drinkmusic.setVolume(HomeActivity.soundVoice);
		
		MKSprite lidSprite1=new MKSprite(mTextureManagerUtil.createTexture("images/ingredient/2/lid/lid"
                +lidindex+"_1.png",null));
		
		lidSprite1.setPosition(240, 445);
		addChild(lidSprite1,0);
		rect = WYRect.make(215, 570, 70, 90);
		//设置喝东西层高于其它层
		eatSprite.setZOrder(Integer.MAX_VALUE);	
		
		initSprite();
        setTouchEnabled(true);

    	labelOk = Label.make(" ");
    	labelCancel = Label.make(" ");
		
		this.yinliao=yinliao;
		addChild(yinliao,4);
		
		// These values are read once here, so moving or resizing yinliao later does not change the
		// clip rectangles. The clip's left edge is the sprite's x minus half its width.
		drinkW=yinliao.getWidth();
	  	drinkH=yinliao.getHeight();
	  	drinkx=yinliao.getPositionX()-drinkW/2;
		drinky=yinliao.getPositionY();	
		drinkoldH=drinkH;
	    
	}
	
	/**
	 * 初始化按钮事件
	 */
	private void initSprite(){
        startNew.setTouchPriority(Integer.MAX_VALUE);
        preLayer.setTouchPriority(Integer.MAX_VALUE);
      
	}

	@Override
	public void initNecessaryInfo() {	
		
		// The path and coordinate arrays are parallel by index, and slot 2 has a null path and a
		// 0,0 position.
		texturePaths=new String[]{"images/ui/ui02_btn_prefix.png","images/ui/ui02_btn_share.png",null,
				"images/ui/ui02_btn_save.png","images/ui/ui02_btn_home.png"};
	    btnsX=new float[]{10,230,0,100,350};
	    btnsY=new float[]{100,100,0,100,100};
	    
    	labelOk = Label.make(" ");
    	labelCancel = Label.make(" ");
	}

	@Override
	public void onShareClick() {

		// Input stays off while sharing; case 1 of completeOperate turns it back on after 1.5
		// seconds.
		setEnabled(false);
		sharePicture(context.getString(R.string.email_subject),context.getString(R.string.email_content));
	}

	@Override
	public void startNewOne() {
		Dialog d = getDialog(context.getString(R.string.restart_title), context.getString(R.string.restart_message),
				1);
		d.show(true);

	}

	@Override
	public void completeOperate(int operateType, boolean isSuccess) {
		switch(operateType){
		case 1:
			// The delay runs as an action, so setEnabled is called on the engine's own thread.
			DelayTime dt = DelayTime.make(1.5f);
			dt.setCallback(new AnimationBack() {
				@Override
				public void onStop(int arg) {
					setEnabled(true);
				}
			});
			runAction(dt);
			break;
		// Type 3 reports a save with a single OK button and a message chosen by isSuccess. Other
		// operation types do nothing here.
		case 3:{
			if(isSuccess){
				Dialog d = MKDialogFactory.getInstance().createDialog(
						null, context.getString(R.string.add_favorite_ok));
				d.addButton(btnYes, labelOk, null);
				d.show(true);				
			}else{
				Dialog d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_failed));
				d.addButton(btnYes, labelOk, null);
				d.show(true);
			}
						
			break;
		}
		}
		
	}

	@Override
	public void onClickDownSprite(MKSprite pSender, int id, MotionEvent event) {
		
		
	}
	
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint point = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// Each press inside the zone schedules drink every 0.7 seconds. Presses elsewhere only
		// reach the base handler.
		if (rect.containsPoint(point)) {
			if (targets == null) {
				targets = new TargetSelector(this, "drink(float)",
						new Object[] { 0.7f });
			}
			schedule(targets, 0.7f);
		}
		return super.wyTouchesBegan(event);
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		// Once targets exists, every touch end stops the sound and unschedules drink, wherever the
		// touch began.
		if (targets != null) {
			drinkmusic.stop();
			unschedule(targets);						
		}					
		
		return super.wyTouchesEnded(event);
	}

	@Override
	public void onMoveSprite(MKSprite pSender, int id, int index,
			MotionEvent event) {
		
	
		
	}

	@Override
	public void onClickUpSprite(MKSprite pSender, int id, MotionEvent event) {
		
		
	}
	
	/**
	 * The sound restarts on every third tick. The clip uses the height from before the decrement,
	 * so with a 200-pixel drink, tick 1 shows all 200 and leaves 190. Tick 20 shows 10 and leaves
	 * 0, which stops the timer, so a full drink takes about 14 seconds of holding.
	 */
	public void drink(float f) {
		drinkfrequency++;
		if (drinkfrequency >= 3) {
			drinkfrequency = 0;
			drinkmusic.play();
		}
		WYRect rect = WYRect.make(drinkx, drinky, drinkW, drinkH);
		drinkH-=10;
		yinliao.setClipRect(rect);
		if (drinkH<=0) {	
			drinkmusic.stop();
			unschedule(targets);		
		
		}
	}
	
	@Override
	protected void destory(){
		super.destory();
		// Puts the clip back to the full starting height before yinliao is taken off this layer
		// with the cleanup flag false.
		WYRect rect = WYRect.make(drinkx, drinky, drinkW, drinkoldH);
		yinliao.setClipRect(rect);
		removeChild(yinliao,false);
		HomeActivity.playSound(selectSound,HomeActivity.soundVoice);
	}
	
	@Override
	public void resume(boolean show) {
		// Only on the first resume: shows the full-screen ad when ads are enabled, then shows or
		// hides the banner to match.
		if(isresume){
			isresume=false;
			if (InAppBilling.isShowADs()) {
				MoPubViewFull.getInstance().showad(1);
			}
			
			if (InAppBilling.isShowADs()) {
				MoPubViewManager.getInstance().showAd();
			} else {
				MoPubViewManager.getInstance().hideAd();
			}
			
		}
	}
	
	@Override
	public void pause() {
		super.pause();
	}
	
	@Override
	public void onRemoved() {
		super.onRemoved();
		mTextureManagerUtil.recycle(recoverList, false);
	}
	
	@Override
	public boolean onBack() {
		// Back shows the banner if ads are on, opens the same restart dialog as startNewOne, and
		// reports the key as handled.
		if (InAppBilling.isShowADs()) {
			MoPubViewManager.getInstance().showAd();
		}
		Dialog d = getDialog(context.getString(R.string.restart_title), context.getString(R.string.restart_message),
				1);
		d.show(true);
		return true;
	}

}
