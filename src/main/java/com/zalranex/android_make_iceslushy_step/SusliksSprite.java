package com.zalranex.android_make_iceslushy_step;

import com.zalranex.android_make_iceslushy_interface.AnimationBack;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.opengl.Texture2D;

/**
 * One hole's screw: ischu means it is out, and isdaji means a hit is accepted.
 */
public class SusliksSprite extends MKSprite {
	private Texture2D tex;

	private Texture2D outtex;
	private Texture2D dajitex;
	private boolean ischu = false;
	private boolean isdaji = true;
	private DelayTime dt;
	private float dtime = 1.2f;

	public float getDtime() {
		return dtime;
	}

	public void setDtime(float dtime) {
		this.dtime = dtime;
	}

	public boolean isIschu() {
		return ischu;
	}
	
	public boolean isIsdaji() {
		return isdaji;
	}

	public void setIschu(boolean ischu) {
		this.ischu = ischu;
	}

	public SusliksSprite(Texture2D tex, Texture2D outtex, Texture2D dajitex) {
		super(tex);
		this.tex = tex;
		this.outtex = outtex;
		this.dajitex = dajitex;
	}

	/**
	 * Stays out for dtime seconds (1.2 by default), then returns to the hidden texture unless
	 * cancelled.
	 */
	public void setOuttextState() {
		ischu = true;
		setTexture(outtex);
		dt = DelayTime.make(dtime);
		dt.setCallback(new AnimationBack() {

			@Override
			public void onStop(int arg) {
				ischu = false;
				setTexture(tex);
			}
		});
		runAction(dt);
	}

	/**
	 * Keeps ischu set so the spawner skips this hole and blocks repeat hits for 0.3 s.
	 * stopAllActions then ends the pending return from setOuttextState early; its onStop puts the
	 * screw back in.
	 */
	public void blowSusliks() {
		setTexture(dajitex);
		ischu = true;
		isdaji = false;
		DelayTime dt = DelayTime.make(0.3f);
		dt.setCallback(new AnimationBack() {
			
			@Override
			public void onStop(int arg) {
				stopAllActions();
				isdaji = true;
			}
		});
		runAction(dt);
	}
}
