/*
 * Starts MainActivity and, for one pass, plays the role that Android and the GL thread would play.
 * It resumes the activity, runs the surface callbacks and two frames on a DeviceGL, sends a touch
 * down, move and up and a back press, then walks pause, resume, pause, stop and destroy. There are
 * no assertions, so the test fails only if something throws. Streaming ShadowLog to System.out
 * prints every logged line as it happens.
 */
package com.valnezo.troika;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import devicegl.DeviceGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: does the host's part (Android and the GL thread) for MainActivity, and no more. */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		ShadowLog.stream = System.out;
		// Only create, start and resume are called, and the log is never cleared, so lines logged
		// while starting are printed too.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		MainActivity activity = controller.get();

		DeviceGL device = new DeviceGL();
		activity.mRenderer.onSurfaceCreated(device.gl, null);
		activity.mRenderer.onSurfaceChanged(device.gl, 480, 800);
		activity.mRenderer.onDrawFrame(device.gl);
		activity.mRenderer.onDrawFrame(device.gl);

		// Both the down time and the event time use the current uptime.
		long now = SystemClock.uptimeMillis();
		MainActivity.mView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		MainActivity.mView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 250, 0));
		MainActivity.mView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 250, 0));

		// dispatchKeyEvent goes through the activity's normal key path, which ends in onKeyDown
		// and onKeyUp.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		controller.pause().resume().pause().stop().destroy();
	}
}
