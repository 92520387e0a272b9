/*
 * Turns accelerometer readings into shake callbacks. The constructor registers this object with
 * the sensor service at game rate. From then on, onSensorChanged samples at most one reading per
 * 100 ms and counts the readings whose summed axis change is fast enough. Once five such readings
 * arrive close together, it calls the ShakeListener given through setShakeListener. Fields carry
 * the last sampled axes and the times of the last sample, the last fast reading and the last
 * reported shake from one event to the next.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

public class ShakeDetector implements SensorEventListener {

	public interface ShakeListener {
		public void onShake();
	}

	private ShakeListener shakeListener;
	private SensorManager sensorManager;
	private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
	private long lastUpdateTime;
	private int shakeCount = 0;

	private Context context = null;
	private long lastShakeTime;
	private long lastMotionTime;

	public ShakeDetector(Context c) {
		context = c;
		registerListener();
	}

	public void setShakeListener(ShakeListener shakeListener) {
		this.shakeListener = shakeListener;
	}

	public void registerListener() {
		try {
			// Register for Accelerometer Sensor
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);

			if (sensorManager == null)
				throw new UnsupportedOperationException("Sensors not supported");
			boolean supported = false;
			try {
				// Get a sensor manager to listen for shakes
				supported = sensorManager.registerListener(this, sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_GAME);
			} catch (Exception e) {
				Toast.makeText(context, "Shaking not supported",
						Toast.LENGTH_LONG).show();
			}

			// If the sensor is unsupported unregister the listener which was
			// just registered
			if (!supported && sensorManager != null)
				sensorManager.unregisterListener(this);
		} catch (Exception e) {
		}
	}

	public void unregisterListener() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			// Nulling the manager makes a second unregister call do nothing.
			sensorManager = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// Counts fast accelerometer changes and reports a shake after enough of them.
	@Override
	public void onSensorChanged(SensorEvent event) {
		try{
		Sensor sensor = event.sensor;
		if (sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;

		long curTime = System.currentTimeMillis();
		// A gap of more than 500 ms since the last fast reading restarts the count, so the five
		// readings must come close together.
		if (curTime - lastMotionTime > 500) {
			shakeCount = 0;
		}

		if ((curTime - lastUpdateTime) > 100) {
			long diffTime = (curTime - lastUpdateTime);
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// Speed is the change in x+y+z per millisecond, times 10000. For example, a summed
			// change of 8 sampled 110 ms after the last reading gives 8 / 110 * 10000, about 727,
			// which passes the 700 threshold.
			float speed = Math.abs(x + y + z - lastX - lastY - lastZ)
					/ diffTime * 10000;

			if (speed > 700) {
				shakeCount++;
				// Samples are over 100 ms apart, so five fast readings span at least about 400 ms.
				// The 1000 ms check keeps two reports at least a second apart.
				if (shakeCount >= 5 && curTime - lastShakeTime > 1000) {
					lastShakeTime = curTime;
					shakeCount = 0;
					if (shakeListener != null)
						shakeListener.onShake();
				}
				lastMotionTime = curTime;
			}
			lastUpdateTime = curTime;
			lastX = x;
			lastY = y;
			lastZ = z;

		}
		}catch (Exception e){
		}
	}
}
