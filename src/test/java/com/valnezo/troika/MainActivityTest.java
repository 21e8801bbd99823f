/*
 * Drives MainActivity through Robolectric's lifecycle and input dispatch and checks what reaches
 * the engine log. It verifies the layout MainActivity builds: a full-screen window, the WebView
 * layer first, then the GL view with its context factory, config chooser and renderer. It also
 * covers forwarding of pause, resume and destroy, link handling in the WebView, single and
 * two-pointer touch, and which keys are consumed. Private fields of the GL view are read through
 * ReflectionHelpers, and one test swaps the static mView for a subclass that records its own pause
 * and resume.
 */
package com.valnezo.troika;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.valnezo.troika.render.ContextFactory;
import com.valnezo.troika.render.MultisampleConfigChooser;
import com.valnezo.troika.render.TroikaRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends RunningApp
{
	@Test
	public void startShowsWebLayerAndGlViewAndResumeReachesEngine()
	{
		// FLAG_FULLSCREEN is one bit in the flags mask, so the test masks it instead of comparing
		// the whole value.
		assertTrue((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(MainActivity.mWebViewLayout, mActivity.mMainContainer.getChildAt(0));
		assertSame(MainActivity.mWebView, MainActivity.mWebViewLayout.getChildAt(0));
		assertTrue(MainActivity.mWebView.getSettings().getJavaScriptEnabled());
		assertTrue(mActivity.mMainContainer.getChildAt(1) instanceof TroikaView);
		assertTrue(ReflectionHelpers.getField(MainActivity.mView, "mEGLContextFactory") instanceof ContextFactory);
		assertTrue(ReflectionHelpers.getField(MainActivity.mView, "mEGLConfigChooser") instanceof MultisampleConfigChooser);
		assertTrue(ReflectionHelpers.getField(MainActivity.mView, "mRenderer") instanceof TroikaRenderer);

		// Checked before mView is swapped below, because the replacement is a fresh TroikaView.
		assertTrue(MainActivity.mView.getPreserveEGLContextOnPause());

		List<String> glView = new ArrayList<String>();
		// Replacing the static mView shows that the activity's pause and resume call onPause and
		// onResume on whatever view mView holds at that moment, alongside the engine's own pause
		// and resume lines.
		MainActivity.mView = new TroikaView(mActivity)
		{
			@Override
			public void onPause() { glView.add("pause"); }

			@Override
			public void onResume() { glView.add("resume"); }
		};
		mController.pause().resume();
		assertEquals(asList("pause", "resume"), engine());
		assertEquals(asList("pause", "resume"), glView);
	}

	@Test
	public void destroyDeinitsEngineAndClearsInitializedFlags()
	{
		NativeLibrary.initqcar();
		TroikaRenderer.mApplicationAlreadyInitialized = true;

		// The lifecycle is walked in Android's order. Only pause and deinit reach the engine log;
		// stop adds nothing there, and destroy must also clear both static initialized flags.
		mController.pause().stop().destroy();
		assertEquals(asList("pause", "deinit"), engine());
		assertFalse(MainActivity.mQcarHasBeenInitialized);
		assertFalse(TroikaRenderer.mApplicationAlreadyInitialized);
	}

	@Test
	public void followedLinkLoadsInSameWebView()
	{
		String link = "http://127.0.0.1/next.html";
		// Returning true means the client handles the link itself, by loading it into the same
		// WebView, which the shadow records as the last loaded URL.
		assertTrue(shadowOf(MainActivity.mWebView).getWebViewClient().shouldOverrideUrlLoading(MainActivity.mWebView, link));
		assertEquals(link, shadowOf(MainActivity.mWebView).getLastLoadedUrl());
	}

	@Test
	public void touchReachesEngineAsMoveThenDownOrUp()
	{
		MainActivity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		MainActivity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 250, 0));
		// Each touch becomes two engine lines: first a move with state 0 at the point, then the
		// down as 1 or the up as -1. The second field is the pointer id, 0 for a single touch. For
		// example, the down at 100,200 gives "0 0 100 200" and then "1 0 100 200".
		assertEquals(asList("inputData 0 0 100 200", "inputData 1 0 100 200", "inputData 0 0 150 250", "inputData -1 0 150 250"), engine());
	}

	@Test
	public void secondPointerReachesEngineWithItsId()
	{
		// Shifting index 1 into the action's pointer-index bits names the second pointer. That
		// pointer has id 5 and sits at 110,120 in twoPointers, so its lines carry id 5 and those
		// coordinates, again as a move followed by a down or an up.
		MainActivity.mView.dispatchTouchEvent(twoPointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
		MainActivity.mView.dispatchTouchEvent(twoPointers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
		assertEquals(asList("inputData 0 5 110 120", "inputData 1 5 110 120", "inputData 0 5 110 120", "inputData -1 5 110 120"), engine());

		// The log is cleared so that only the lines from the move event are checked.
		ShadowLog.clear();
		MainActivity.mView.dispatchTouchEvent(twoPointers(MotionEvent.ACTION_MOVE));
		// A move reports every pointer with state 0: id 0 at 10,20 and id 5 at 110,120, and no
		// other kind of line.
		assertTrue(engine().containsAll(asList("inputData 0 0 10 20", "inputData 0 5 110 120")));
		assertEquals(Collections.emptyList(), engine().stream().filter(line -> !line.startsWith("inputData 0 ")).toList());
	}

	@Test
	public void backAndMenuReachEngineAsKeys27And16()
	{
		// onKeyDown returns true for back and menu, so the system's own handling of these keys
		// does not run.
		assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		mActivity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		mActivity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// Key down reaches the engine as -1 and key up as 1, the opposite of touch. Back is sent
		// as 27 and menu as 16.
		assertEquals(asList("inputKeyData -1 27", "inputKeyData 1 27", "inputKeyData -1 16", "inputKeyData 1 16"), engine());
	}

	@Test
	public void otherKeyIsNotConsumedAndReachesEngineAsNothing()
	{
		// Any other key returns false from both handlers, which leaves it to default handling, and
		// logs nothing to the engine.
		assertFalse(mActivity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(mActivity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertEquals(Collections.emptyList(), engine());
	}

	/**
	 * Builds a two-pointer event. The id is i*5 and the coordinates are 10+i*100 and 20+i*100, so
	 * pointer 0 is id 0 at 10,20 and pointer 1 is id 5 at 110,120.
	 */
	private static MotionEvent twoPointers(int action)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i * 5;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + i * 100;
			coords[i].y = 20 + i * 100;
		}
		// Arguments in order: down and event time 0, the action, pointer count 2, properties,
		// coords, metaState 0, buttonState 0, x and y precision 1, then deviceId, edgeFlags,
		// source and flags all 0.
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
