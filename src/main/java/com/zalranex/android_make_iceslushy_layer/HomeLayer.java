/*
 * Builds the start screen. The constructor queues one background icon load per category, and
 * completeLoad slides the logo up, then reveals the menu layer. Buttons lead to the game,
 * favorites, shop, more-games and restore flows. The settings panel goes on top, with the menu
 * disabled until goBack re-enables it. Banner and full-screen ads are shown or hidden on re-add
 * and resume.
 */
package com.zalranex.android_make_iceslushy_layer;

import android.app.Activity;
import android.content.Intent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy.R;
import com.zalranex.android_make_iceslushy.SlushieApplication;
import com.zalranex.android_make_iceslushy_ad.MoPubViewFull;
import com.zalranex.android_make_iceslushy_ad.MoPubViewManager;
import com.zalranex.android_make_iceslushy_interface.ActionCreate;
import com.zalranex.android_make_iceslushy_interface.GoBack;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.MoreGamesActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseHomeLayer;
import com.make.framework.scene.FavoriteScene;
import com.make.framework.scene.GameScene;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.util.AsyncTaskFactory;
import com.make.framework.util.Utils;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用开始界面
 * 
 */
public class HomeLayer extends BaseHomeLayer implements GoBack {
	public static String PATH = "images/ui/";
	/**
	 * Collects textures created here, including the logo and the restore dialog's button.
	 */
	public ArrayList<Texture2D> remlist = new ArrayList<Texture2D>();
	private MKSprite logo;
	/**
	 * True while the settings panel is open; onBack uses it to close the panel.
	 */
	private boolean isSet=false;
	private SettingLayer settingLayer;
	public boolean isADshow=true;
	private Sound sound;

	public HomeLayer() {
		super();
		
		// The icon map and endCount are sized to the category count before any load is queued.
		SlushieApplication.type_icons=new HashMap<Integer, Integer>(mCategoriesNames.length);
		endCount=mCategoriesNames.length;
		
		Activity a = (Activity)Director.getInstance().getContext();
		// Queues one GetIconTexThread per category, with its index and name, from the UI thread.
		a.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				//异步加载
				for(int i=0;i<mCategoriesNames.length;i++){
					String name=mCategoriesNames[i];			
					GetIconTexThread te=new GetIconTexThread(i,name);
					AsyncTaskFactory.getNewInstance().addSyncTask(te, te);	
				}
				
						
			}});
		sound=mAudio.newSound("sounds/start.mp3");
		logo=new MKSprite(mTextureManagerUtil.createTexture("images/ui/logo.png", remlist));
		// Starts 100 below the bottom edge. completeLoad moves it up 700 over 2 seconds, ending at
		// y 600.
		logo.setPosition(240, -100);
		addChild(logo, 20);
		
		//StartButton Action
		startBtn.runAction(ActionCreate.createScale());
		
		labelOk = Label.make(" ");
    	labelCancel = Label.make(" ");
		
	}

	@Override
	public void makeHomeLayer() {
	}

	/**
	 * 响应开始按钮
	 */
	@Override
	public void onStartClicked() {
		if(InAppBilling.isShowADs()){
			MoPubViewFull.getInstance().showad(1);
		}
		// The layer and the scene get references to each other before the scene is shown.
		OperateLayer oper = new OperateLayer();
		GameScene gameScene = new GameScene(oper);
		oper.setGameScene(gameScene);
		BaseActivity.changeScene(gameScene);
		HomeActivity.playSound(sound,HomeActivity.soundVoice);
	}
	
	/**
	 * 我的最爱响应
	 */
	@Override
	public void onFavoriteClicked() {
		
		FavoriteScene favoriteScene=new FavoriteScene(new FavoriteLayer());
		BaseActivity.changeScene(favoriteScene);

	}
	
	public void onShopClicked() {
		ShopScene shopScene=new ShopScene(new ShopLayer());
		BaseActivity.changeScene(shopScene);
	}
	
	public void moreGameRequset(Object d){
		((Dialog)d).dismiss(true);
		// Dismisses the dialog passed in and clears isADshow.
		isADshow=false;
        
	}
    
    @Override
	public void onMoreGameClicked() {
    	// Without a network only a notice dialog appears. Otherwise the more-games screen opens as
    	// a separate activity.
    	if (!Utils.checkNetwork(context)) {
    		Dialog d = MKDialogFactory.getInstance().createDialog(null, context.getString(R.string.no_network));
    		d.addButton(btnYes, labelOk, null);
    		d.show(true);
    	}else{
    		Intent intent = new Intent(context, MoreGamesActivity.class);
    		context.startActivity(intent);
    	}
	}  
	
	@Override
	public void onRestoreClicked(){
		if(!Utils.checkNetwork(Director.getInstance().getContext())){
			Dialog d = MKDialogFactory.getInstance().createDialog(null, context.getString(R.string.str_networkclose));
			// Builds its own OK button from the dialog factory's OK texture, tracked in remlist,
			// with a size-40 label.
			Label lok = (Label) Label.make(context.getString(R.string.define), 40).autoRelease();
			Button bok = (Button) Button.make(Sprite.make(mTextureManagerUtil.createTexture(MKDialogFactory.getInstance().btnOkPath, remlist)), null, null, null).autoRelease();
				
			d.addButton(bok, lok, null);
			d.show(true);
		}else{
			super.onRestoreClicked();
		}
	}
	
	@Override
	public void onReAdd(){
		super.onReAdd();
		
		MoPubViewManager.getInstance().hideAd();
	}
	
	@Override
	public void completeLoad(){
		MoveBy move = MoveBy.make(2, 0, 700);
		logo.runAction(move);
		// The menu layer becomes visible only when the logo move stops.
		move.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int target, float time) {

			}

			@Override
			public void onStop(int target) {
				uiLayer.setVisible(true);
			}

			@Override
			public void onStart(int target) {
			}
		});
	}

	@Override
	public void goBack() {
		isSet=false;
		uiLayer.setEnabled(true);
		
	}

	@Override
	public void onSettingClicked() {
		isSet=true;
		uiLayer.setEnabled(false);
		// The panel gets this layer as its GoBack, and goBack clears isSet and turns the menu back
		// on.
		settingLayer=new SettingLayer(this);
		
		addChild(settingLayer,50);
	}
	
	@Override
	public boolean onBack() {
		
		// When settings are closed, returning false leaves the back key to the default handling.
		if(isSet){
			settingLayer.closeClick();
			return true;
		}
		return false;
	}
	
	
	@Override
	public void resume(boolean show) {
		super.resume(show);
		// Hides the banner on the home screen. When resume is called with show false, a
		// full-screen ad is shown instead.
		MoPubViewManager.getInstance().hideAd();
		if (!show) {
			MoPubViewFull.getInstance().showad(1);
		}
	}
	
}
