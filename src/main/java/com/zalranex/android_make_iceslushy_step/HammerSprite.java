/*
 * Plays a single blow animation and then removes the sprite from its parent. Types 1 and below use
 * a half-second RotateTo toward -35. Higher types play the Animation given to setAnim, so setAnim
 * must be called before startBlow.
 */
package com.zalranex.android_make_iceslushy_step;

import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;

public class HammerSprite extends MKSprite {

	private Animation anim;
	private int hammertype= 0;
	
	public HammerSprite(Texture2D textureStrip, int type) {
		super(textureStrip);
		hammertype = type;
	}
	public void setAnim(Animation anim){
		this.anim = anim;
	}
	public void startBlow(){
		// Types 0 and 1, and any negative type, take the rotation branch. Only types above 1 need
		// anim.
		if(hammertype <=1){
			RotateTo rt = RotateTo.make(0.5f, 0, -35);
			rt.setCallback(new AnimationBack(){
				@Override
				public void onStop(int code) {
					deleteSprite();
				}
			});
			runAction(rt);
		}else{
			Animate an =Animate.make(anim);
			an.setCallback(new AnimationBack(){
				@Override
				public void onStop(int code) {
					deleteSprite();
				}
			});
			runAction(an);
		}
	}
	private void deleteSprite(){
		// end() is an empty hook that runs just before the sprite is detached, so subclasses can
		// override it to release their own state.
		end();
		getParent().removeChild(this, false);
	}
	public void end(){
		
	}
}
