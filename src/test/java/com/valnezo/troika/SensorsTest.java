/*
 * Feeds sensor events and positions to TroikaSensorManager and TroikaLocationListener through
 * Robolectric's sensor and location shadows, then checks what they keep. That covers a 4x4
 * rotation matrix that follows the display rotation, listener registration that follows the
 * activity's pause and resume, the last position with its locationChanged engine lines, and a
 * fixed fallback position. send() builds each event stamped with the current elapsed time and
 * hands it straight to onSensorChanged. The last test checks that initqcar and deinitqcar set and
 * clear MainActivity's flag.
 */
package com.valnezo.troika;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class SensorsTest extends RunningApp
{
	// a quarter turn about the z axis, as a 4x4 row-major matrix
	private static final float[] QUARTER_TURN = { 0, -1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	@Test
	public void rotationVectorKeepsRotationMatrixAndFollowsPauseAndResume()
	{
		ShadowSensorManager sensors = shadowOf((SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE));
		// Only the rotation-vector sensor is added, so initSensors registers for that one.
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		sensors.addSensor(rotation);
		TroikaSensorManager.initSensors();
		assertTrue(sensors.hasListener(TroikaSensorManager.mTroikaSensorManager, rotation));

		float half = (float) Math.sqrt(0.5);
		// The rotation vector 0, 0, √½, √½ is a 90° turn about z, and its matrix is expected to
		// equal QUARTER_TURN.
		send(rotation, 0, 0, half, half);
		assertArrayEquals(QUARTER_TURN, TroikaSensorManager.mRotationMatrixFromSensor, 0.0001f);
		// the same turn on a display turned half way, then three quarters
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
		send(rotation, 0, 0, half, half);
		assertArrayEquals(new float[] { 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, TroikaSensorManager.mRotationMatrixFromSensor, 0.0001f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		send(rotation, 0, 0, half, half);
		// At ROTATION_270 the stored top-left block becomes a half turn, with -1 in both diagonal
		// places.
		assertArrayEquals(new float[] { -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, TroikaSensorManager.mRotationMatrixFromSensor, 0.0001f);

		// Pausing the activity unregisters the same listener object, and resuming registers it
		// again.
		mController.pause();
		assertFalse(sensors.hasListener(TroikaSensorManager.mTroikaSensorManager, rotation));
		mController.resume();
		assertTrue(sensors.hasListener(TroikaSensorManager.mTroikaSensorManager, rotation));
	}

	@Test
	public void withoutRotationVectorAccelerometerAndMagnetometerAreRemappedForDisplayRotation()
	{
		ShadowSensorManager sensors = shadowOf((SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		// The rotation is set before initSensors. With no rotation-vector sensor present, the
		// accelerometer and magnetometer pair is registered instead.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		TroikaSensorManager.initSensors();
		assertTrue(sensors.hasListener(TroikaSensorManager.mTroikaSensorManager, accelerometer));
		assertTrue(sensors.hasListener(TroikaSensorManager.mTroikaSensorManager, magnetometer));

		// the device lies flat with its top to the north: the identity, remapped for the display's quarter turn
		send(accelerometer, 0, 0, 9.81f);
		send(magnetometer, 0, 30, -40);
		// Gravity on z alone and a field in the y-z plane give an identity device matrix, which
		// ROTATION_90 stores as this block.
		assertArrayEquals(new float[] { 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, TroikaSensorManager.mRotationMatrixFromSensor, 0.0001f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		// Only a new magnetometer event is sent. The earlier accelerometer reading still takes
		// part, since the result changes to QUARTER_TURN.
		send(magnetometer, 0, 30, -40);
		assertArrayEquals(QUARTER_TURN, TroikaSensorManager.mRotationMatrixFromSensor, 0.0001f);
	}

	@Test
	public void locationFromGpsReachesGetLocationAndEngineUntilPaused()
	{
		LocationManager locations = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(10, 20));

		TroikaLocationListener listener = new TroikaLocationListener();
		// Creating the listener reads the last known GPS position straight away. getLocation
		// returns latitude, then longitude.
		assertArrayEquals(new double[] { 10, 20 }, TroikaLocationListener.getLocation(), 0);
		shadowOf(locations).simulateLocation(location(11, 21));
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new double[] { 11, 21 }, TroikaLocationListener.getLocation(), 0);
		// One locationChanged line appears for each of the two positions the listener took.
		assertEquals(asList("locationChanged", "locationChanged"), engine());

		listener.pause();
		shadowOf(locations).simulateLocation(location(12, 22));
		shadowOf(Looper.getMainLooper()).idle();
		// After pause, a new position no longer replaces the stored one.
		assertArrayEquals(new double[] { 11, 21 }, TroikaLocationListener.getLocation(), 0);
	}

	@Test
	public void networkIsAskedWhereGpsIsOffAndInitFallsBackToFixedPosition()
	{
		LocationManager locations = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		new TroikaLocationListener();
		TroikaLocationListener.init();
		// With no position from any provider, init falls back to these fixed coordinates.
		assertEquals(52.335339, TroikaLocationListener.mCurrentLocation.getLatitude(), 0);
		assertEquals(19.268303, TroikaLocationListener.mCurrentLocation.getLongitude(), 0);

		Location network = location(13, 23);
		network.setProvider(LocationManager.NETWORK_PROVIDER);
		// With GPS off, the listener still takes positions from the network provider.
		shadowOf(locations).simulateLocation(network);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new double[] { 13, 23 }, TroikaLocationListener.getLocation(), 0);
	}

	@Test
	public void initqcarInitialisesQcarAndSetsFlag()
	{
		NativeLibrary.initqcar();
		assertTrue(MainActivity.mQcarHasBeenInitialized);
		// Initialising also logs OK under the RRR tag.
		assertTrue(messages("RRR").contains("OK"));
		NativeLibrary.deinitqcar();
		assertFalse(MainActivity.mQcarHasBeenInitialized);
	}

	private static void send(Sensor sensor, float... values)
	{
		// The timestamp uses elapsed realtime in nanoseconds, the clock that sensor event
		// timestamps count in.
		TroikaSensorManager.mTroikaSensorManager.onSensorChanged(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	private static Location location(double latitude, double longitude)
	{
		// Each position is built as GPS with both wall time and elapsed time set; the network case
		// changes the provider afterwards.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}
}
