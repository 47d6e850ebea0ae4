/*
 * Base for eating layers. The constructor copies each visible sprite from the passed list into
 * this layer as a new sprite, at the same position and z-order. It also loads a bite sound and a
 * select sound. The bite sound plays on every touch start and the select sound on preLayer, both
 * at HomeActivity.soundVoice, and onRemoved disposes them. initVoice adds a sound toggle button
 * whose image follows the stored sound setting.
 */
package com.zalranex.android_make_iceslushy_layer;

import android.util.Log;
import android.view.MotionEvent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.make.framework.audio.Sound;
import com.make.framework.io.AppSettings;
import com.make.framework.layers.BaseEatLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MyBaseEatLayer extends BaseEatLayer{
	protected MKSprite bg;
	protected ArrayList<Texture2D> recoverList = new ArrayList<Texture2D>();
	protected HashMap<String,Integer> mMap = new HashMap<String,Integer>();
	/**
	 * Replaced by the constructor argument, which may be null; notEatSprite checks for that before
	 * reading it.
	 */
	protected ArrayList<MKSprite> nolist = new ArrayList<MKSprite>();
	
	protected boolean isSoundOn  = false;
	protected MKSprite soundButton;
	protected Sound soundEat;
	protected Sound selectSound;
	protected String musicbutton;
	protected  String musicbutton_h;

	public MyBaseEatLayer(Sprite s, Texture2D t,ArrayList<MKSprite> nolists){
		super(s,t);
		nolist = nolists;
		setTouchPriority(Integer.MAX_VALUE);
		// Must come after the nolist assignment above, because notEatSprite reads that field to
		// build the copies.
		notEatSprite();
		soundEat = mAudio.newSound("sounds/bite.m4a");
		selectSound = mAudio.newSound("sounds/previous.mp3");
		// Both paths are reset to empty here, so a subclass has to assign its own images after
		// this constructor returns and before initVoice runs.
		musicbutton = "";
		musicbutton_h = "";
	}
	@Override
	public void onRemoved() {
		super.onRemoved();
		// Frees both sounds loaded in the constructor when the layer is removed; each is
		// null-checked first.
		if(soundEat!=null)
			soundEat.dispose();
		if(selectSound!=null)
			selectSound.dispose();
	}
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		
		// The bite sound plays before the base class handles the touch, so it sounds on every
		// touch start, whether or not the touch ends up counting.
		HomeActivity.playSound(soundEat, HomeActivity.soundVoice);
		return super.wyTouchesBegan(event);
	}
	@Override
	public void preLayer(){
		super.preLayer();
		HomeActivity.playSound(selectSound, HomeActivity.soundVoice);
	}
	/**
	 * Each copy shares the source sprite's texture, position and visibility, but only visible
	 * copies are added as children, at the source's z-order. Invisible copies are built and then
	 * dropped, and the originals are left with their own parents. A null or empty list adds
	 * nothing.
	 */
	protected void notEatSprite(){
		if(nolist!=null) {
			for(int j = 0;j<nolist.size();j++){
				MKSprite tempSprite = new MKSprite(nolist.get(j).getTexture());
				tempSprite.setPosition(nolist.get(j).getPositionX(), nolist.get(j).getPositionY());
				Log.v("tex = ",""+nolist.get(j).getTexture().getName());
				tempSprite.setVisible(nolist.get(j).isVisible());
				if(nolist.get(j).isVisible())
				addChild(tempSprite,nolist.get(j).getZOrder());

				Log.i("Zorder",String.valueOf(nolist.get(j).getZOrder()));
			}
		}
	}
	
	/**
	 * isSoundOn holds getSoundEnabled(), so true picks musicbutton. Subclasses must set musicbutton
	 * and musicbutton_h before calling this, because the textures are made from them here.
	 */
	public void initVoice(){
		isSoundOn = AppSettings.getInstance().getSoundEnabled();
		if(isSoundOn){
			soundButton = new MKSprite(Texture2D.make(musicbutton));	
		}else{
			soundButton = new MKSprite(Texture2D.make(musicbutton_h));
		}
		soundButton.setTouchEnabled(true);
		soundButton.setPosition(50, 360);
		addChild(soundButton, 10);
		
		// Only the click-up callback acts; move and click-down are left empty, so the toggle fires
		// on release.
		soundButton.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener() {
			
			
			@Override
			public void onMoveSprite(MKSprite sprite, int pointerId, int pointerCount,
					MotionEvent motionEvent) {
				
			}
			
			@Override
			public void onClickUpSprite(MKSprite sprite, int pointerId,
					MotionEvent motionEvent) {
					// The flag, the texture and the stored setting are flipped together. They stay
					// in step only because isSoundOn started from the stored value.
					isSoundOn = !isSoundOn;
					if(isSoundOn){
						soundButton.setTexture(Texture2D.make(musicbutton));
					}else{
						soundButton.setTexture(Texture2D.make(musicbutton_h));
					}
					AppSettings.getInstance().toggleSound();
			}
			
			@Override
			public void onClickDownSprite(MKSprite sprite, int pointerId,
					MotionEvent motionEvent) {
				
			}
		});
	}
}
