/*
 * Settings popup drawn over a half-transparent black layer. A banner holds a close button and
 * on/off buttons for music and sound effects. Each toggle flips the matching static volume in
 * HomeActivity between 1.0 and 0.0, swaps the button image and commits the value to the "voice"
 * shared preferences. The music toggle also applies the volume to the background music. closeClick
 * recycles every texture, and back does the same as close.
 */
package com.zalranex.android_make_iceslushy_layer;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy_interface.GoBack;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.layers.BaseLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;

public class SettingLayer extends BaseLayer{

	private Button musicBtn;
	private Button soundBtn;
	private Button closeBtn;
	private MKSprite bannerSprite;
	private String path = "images/homeUI/";
	/**
	 * Passed to every createTexture call in this layer, including the replacement images made by
	 * each toggle, so closeClick can recycle them in one call.
	 */
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private GoBack goBack;
	
	public SettingLayer(GoBack gb) {
		// Alpha 125 of 255 gives a roughly half-transparent black backdrop behind the banner.
		super(new WYColor4B(0, 0, 0, 125));
		goBack = gb;
		initLayer();
	}
		
	private void initLayer() {
		//背景
		bannerSprite = new MKSprite(mTextureManagerUtil.createTexture(path+"ui02_setting_bg.png", cacheList));
		bannerSprite.setPosition(BaseApplication.BASE_WIDTH/2.0f, BaseApplication.BASE_HEIGHT/2.0f);
		addChild(bannerSprite, 1);
		
		//关闭按钮
		closeBtn = Button.make(Sprite.make(mTextureManagerUtil.createTexture(path+"ui02_btn_close.png", cacheList)), null, null, null, this, "closeClick");
		closeBtn.setPosition(344, 191);
		bannerSprite.addChild(closeBtn, 2);
		
		String path1 = "";
		//音乐按钮
		if(HomeActivity.musicVoice == 1.0f){
			path1 = path+"ui02_setting_on.png";
		}else if(HomeActivity.musicVoice == 0.0f){
			path1 = path+"ui02_setting_off.png";
		}
		// Button.make gets this layer and a method name, so a tap runs musicClick here.
		musicBtn = Button.make(Sprite.make(mTextureManagerUtil.createTexture(path1, cacheList)), null, null, null, this, "musicClick");
		musicBtn.setPosition(240,103);
		bannerSprite.addChild(musicBtn, 2);
	
		//音效
		String path2 = "";
		if(HomeActivity.soundVoice == 1.0f){
			path2 = path+"ui02_setting_on.png";
		}else if(HomeActivity.soundVoice == 0.0f){
			path2 = path+"ui02_setting_off.png";
		}
		soundBtn = Button.make(Sprite.make(mTextureManagerUtil.createTexture(path2, cacheList)), null, null, null, this, "soundClick");
		soundBtn.setPosition(240,42);
		bannerSprite.addChild(soundBtn, 2);
	}

	/**
	 * 关闭点击事件
	 */
	public void closeClick(){
		// Detaches from the parent first, frees its textures, then notifies goBack.
		getParent().removeChild(this, true);
		mTextureManagerUtil.recycle(cacheList, true);
		goBack.goBack();
	}
	
	/**
	 * 音乐按钮点击事件
	 */
	public void musicClick(){
		// The commit writes synchronously, so the saved value is on disk before the static field
		// changes.
		SharedPreferences share = context.getSharedPreferences("voice", Context.MODE_PRIVATE);
		if(HomeActivity.musicVoice == 1.0f){
			musicBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_off.png", cacheList),null,null,null);
			share.edit().putFloat("musicVoice", 0.0f).commit();
			HomeActivity.musicVoice = 0.0f;
		}else{
			// A volume other than exactly 1.0 or 0.0 leaves the image, the preference and the
			// field unchanged.
			if(HomeActivity.musicVoice == 0.0f){
				musicBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_on.png", cacheList),null,null,null);
				share.edit().putFloat("musicVoice", 1.0f).commit();
				HomeActivity.musicVoice = 1.0f;
			}
		}
		// Runs after either branch, so the background music always ends at the current musicVoice
		// value.
		HomeActivity.bgMusic.setVolume(HomeActivity.musicVoice);
	}

	@Override
	public boolean onBack() {
		// Back closes the popup exactly as the close button does and reports the press as handled.
		this.closeClick();
		return true;
	}

	/**
	 * 音效点击事件
	 */
	public void soundClick(){
		// Same steps as musicClick for soundVoice, but no player volume is set, because effects
		// read HomeActivity.soundVoice each time they play.
		SharedPreferences share = context.getSharedPreferences("voice", Context.MODE_PRIVATE);
		if(HomeActivity.soundVoice == 1.0f){
			soundBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_off.png", cacheList),null,null,null);
			share.edit().putFloat("soundVoice", 0.0f).commit();
			HomeActivity.soundVoice = 0.0f;
		}else{
			if(HomeActivity.soundVoice == 0.0f){
				soundBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_on.png", cacheList),null,null,null);
				share.edit().putFloat("soundVoice", 1.0f).commit();
				HomeActivity.soundVoice = 1.0f;
			}
		}
	}
}
