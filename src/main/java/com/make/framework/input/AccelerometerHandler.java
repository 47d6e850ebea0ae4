/*
 * Registers itself with the default accelerometer at game rate when constructed and keeps the
 * first two axes of each reading; getX and getY return the latest values, which stay 0 on a device
 * without that sensor.
 */
package com.make.framework.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction on and keeps the latest x and y reading.
 */
public class AccelerometerHandler implements SensorEventListener {
	/**
	 * Volatile, so readings written by the sensor callback are seen by whichever thread calls the
	 * getters.
	 */
	private volatile float x, y;

	public AccelerometerHandler(Context context) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor s = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (s != null) {
			sm.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		x = event.values[0];
		y = event.values[1];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
