/*
 * Keeps a device-orientation rotation matrix, remapped to the current display rotation, in the
 * static mRotationMatrixFromSensor. The constructor must run and mActivity must be set before
 * initSensors, which registers that single instance either with the rotation-vector sensor or,
 * when there is none, with an accelerometer and magnetometer pair. onSensorChanged rebuilds the
 * matrix from whichever source was registered, and deinitSensors unregisters it.
 */
package com.valnezo.troika;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

public class TroikaSensorManager implements SensorEventListener {

	public static SensorManager mSensorManager = null;
	public static Sensor mRotationVectorSensor = null;
	/**
	 * A 4x4 matrix filled by SensorManager, overwritten on every usable reading.
	 */
	public static float[] mRotationMatrixFromSensor = new float[16];
	/**
	 * Set true only by rotation-vector readings; the accelerometer and magnetometer path never
	 * sets it.
	 */
	public static boolean mIsFirstCorrectReading = false;
	public static float[] mOrientation = new float[3];
	static boolean gyroExists = false;
	private float[] accels; // values from accelerometer
	private float[] mags; // values from magnetometer
	/**
	 * Set by the first accelerometer reading and never cleared.
	 */
	private boolean sensorReady; // state of sensor

	public static MainActivity mActivity = null;
	public static TroikaSensorManager mTroikaSensorManager = null;
	// Constructor
	public TroikaSensorManager() {
		// The most recently constructed instance is the one initSensors registers.
		mTroikaSensorManager = this;
	}

	/**
	 * Exceptions are swallowed, so calling this before init or twice does nothing harmful.
	 */
	static void deinitSensors() {

		try {
			mSensorManager.unregisterListener(mTroikaSensorManager);
		} catch (Exception e) {

		}
	}

	static void initSensors() {

		// Registration runs later on the UI thread, so the sensor fields may still be null just
		// after initSensors returns.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
					mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
					if (mRotationVectorSensor != null){
						mSensorManager.registerListener(mTroikaSensorManager, mRotationVectorSensor,
							SensorManager.SENSOR_DELAY_FASTEST);
					}
					// fall back to accelerometer + magnetometer
					if (mRotationVectorSensor == null) {
						Log.w("RRR", "SM rotationvector null, goinc acc + mf");
						mSensorManager.registerListener(mTroikaSensorManager,
								mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
								SensorManager.SENSOR_DELAY_GAME);
						mSensorManager.registerListener(mTroikaSensorManager,
								mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
								SensorManager.SENSOR_DELAY_GAME);

					}
					Log.w("RRR", "SM :mSensorManager: " + mSensorManager.toString());
					Log.w("RRR", "SM: :mRotationVectorSensor null?: " + (mRotationVectorSensor == null));
				} catch (Exception e) {
					Log.w("RRR", "SM: init error");
					Log.e("RRR", "RRR init sensors: ", e);
				}

				Log.w("RRR", "SM: init 4");
			}
		});

	}

	protected static final float EPSILON = 0.000001f;
 
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The branch depends on whether initSensors found a rotation-vector sensor, not on the
		// event's own type.
		if (mRotationVectorSensor != null) {
			if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
				Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();

				float[] deltaRotationMatrix = new float[16];
				// Unchanged axes, used for ROTATION_0 and whenever the display rotation cannot be
				// read.
				int _x =  SensorManager.AXIS_X, _y = SensorManager.AXIS_Y ;

				SensorManager.getRotationMatrixFromVector(deltaRotationMatrix, event.values);

				// remap axes to match the display rotation
				try {
					// Each case swaps or negates axes so that the matrix stays aligned with the
					// screen as the screen turns in steps of 90 degrees.
					switch (mDisplay.getRotation()) {
					case Surface.ROTATION_0:
						_x = SensorManager.AXIS_X;
						_y = SensorManager.AXIS_Y;
						break;
					case Surface.ROTATION_90:
						_x = SensorManager.AXIS_Y;
						_y = SensorManager.AXIS_MINUS_X;
						break;
					case Surface.ROTATION_180:
						_x = SensorManager.AXIS_MINUS_X;
						_y = SensorManager.AXIS_MINUS_Y;
						break;
					case Surface.ROTATION_270:
						_x = SensorManager.AXIS_MINUS_Y;
						_y = SensorManager.AXIS_X;
						break;

					}
				} catch (Throwable e) {
					mIsFirstCorrectReading = false;
				}

				SensorManager.remapCoordinateSystem(deltaRotationMatrix, _x, _y, mRotationMatrixFromSensor);
				mIsFirstCorrectReading = true;

			}
		} 
		else {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				// Copied because the framework may reuse the event's values array.
				accels = event.values.clone();
				sensorReady = true;
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				mags = event.values.clone();
				break;
				default:
				break;
			}
			// A matrix is built only after at least one reading from each sensor.
			if (mags != null && accels != null && sensorReady) {
				Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();

				float[] deltaRotationMatrix = new float[16];
				float[] inclinationMatrix = new float[16];

				int _x = SensorManager.AXIS_X, _y = SensorManager.AXIS_Y;

				boolean result = SensorManager.getRotationMatrix(deltaRotationMatrix, inclinationMatrix, accels, mags);
				// getRotationMatrix returns false when the readings cannot give an orientation,
				// and the previous matrix is then kept.
				if (result == true) {
					switch (mDisplay.getRotation()) {
					case Surface.ROTATION_0:
						_x = SensorManager.AXIS_X;
						_y = SensorManager.AXIS_Y;
						break;
					case Surface.ROTATION_90:
						_x = SensorManager.AXIS_Y;
						_y = SensorManager.AXIS_MINUS_X;
						break;

					case Surface.ROTATION_180:
						_x = SensorManager.AXIS_MINUS_X;
						_y = SensorManager.AXIS_MINUS_Y;
						break;

					case Surface.ROTATION_270:
						_x = SensorManager.AXIS_MINUS_Y;
						_y = SensorManager.AXIS_X;
						break;
						default:
						break;
					}

					SensorManager.remapCoordinateSystem(deltaRotationMatrix, _x, _y, mRotationMatrixFromSensor);
				}
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
