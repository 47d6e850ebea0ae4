/*
 * Rotates a sprite as the device tilts, using the accelerometer value the base handler exposes,
 * but only while isshake is true. Events are throttled to one sample per 80 ms, and the reading is
 * mapped to a degree value and applied as a relative rotation. Once degree passes angle, the
 * sprite snaps to -angle, both flags are cleared and the optional SenceCallBack is told. Callers
 * must set isshake again, and isrotate, to run another pass.
 */
package com.zalranex.android_make_iceslushy_interface;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Build;

import com.make.framework.input.AccelerometerHandler;
import com.make.framework.sprtite.extend.MKSprite;

/**
 * 重力感应，根据设备倾斜旋转精灵
 * 
 */
public class GrivatyInduction extends AccelerometerHandler {

	public MKSprite senceSprite;
	public boolean isshake = false;
	public boolean isrotate = true;
	long lastUpdate = 0;
	float last_x = 0;
	int lastDegree = 0;
	int degree = 0;
	public int angle = 90;
	private SenceCallBack scb;

	public SenceCallBack getScb() {
		return scb;
	}

	public void setScb(SenceCallBack scb) {
		this.scb = scb;
	}

	public boolean isIsshake() {
		return isshake;
	}

	public void setIsshake(boolean isshake) {
		this.isshake = isshake;
	}

	public boolean isIsrotate() {
		return isrotate;
	}

	public void setIsrotate(boolean isrotate) {
		this.isrotate = isrotate;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public GrivatyInduction(Context context, MKSprite senceSprit) {
		super(context);
		this.senceSprite = senceSprit;
	}

	public GrivatyInduction(Context context, MKSprite senceSprit,
			SenceCallBack scb) {
		super(context);
		this.senceSprite = senceSprit;
		this.scb = scb;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		super.onSensorChanged(event);
		if (isshake) {
			long curTime = System.currentTimeMillis();
			if (curTime - lastUpdate > 80) {
				lastUpdate = curTime;
				// On this one model the Y axis is read in place of X.
				if (Build.MODEL.equals("GT-P7510")) {
					last_x = getY();
				} else {
					last_x = getX();
				}

				if (last_x < 8 && isrotate) {
					// Maps the reading at 20 degrees per unit: 4.0 gives 80, so with angle 90 the
					// end is reached once the reading passes 4.5 (4.55 gives 91).
					degree = (int) (last_x / 5.0f * 100);
					// Changes of 2 or less are ignored to damp jitter. The sprite turns by
					// lastDegree - degree, so its rotation drops as degree grows.
					if (Math.abs(lastDegree - degree) > 2) {
						if (senceSprite != null) {
							senceSprite.setRotation(senceSprite.getRotation()
									+ (lastDegree - degree));
						}
						lastDegree = degree;
					}
				}

				if (degree > angle) {
					degree = 0;
					lastDegree = 0;
					senceSprite.setRotation(-angle);
					isrotate = false;
					isshake = false;
					if (scb != null) {
						scb.senceBack(senceSprite);
					}
				}
			}
		}
	}

	public interface SenceCallBack {
		void senceBack(MKSprite sprite);
	}

}
