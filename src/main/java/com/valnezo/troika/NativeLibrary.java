/*
 * Bridges Java to the native engine. A static initializer loads the native libraries, the native
 * methods are the engine's entry points, and the static helpers turn Android touch and key events
 * into inputData and inputKeyData calls. initqcar runs the blocking QCAR initialization and
 * records the result in MainActivity.mQcarHasBeenInitialized. mContext must be set before initqcar
 * is called, as MainActivity.onCreate does.
 */
package com.valnezo.troika;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import com.qualcomm.QCAR.QCAR;

public class NativeLibrary {
	/**
	 * Mode codes passed as the action argument to inputData and inputKeyData.
	 */
	static final int pointerMove = 0;
	static final int pointerDown = 1;
	static final int pointerUp = -1;
	private static final String DEBAG_TAG = null;
	
	
	public static Activity mContext;
	static {
		// Failures loading vpx, QCAR or openal are only logged. A failure loading troika is not
		// caught, so the class fails to initialize and no native method can be called.
		try {
			System.loadLibrary("vpx"); 
		} catch (Throwable e) {
			Log.e("RRR", "", e);
		}
		try {
			System.loadLibrary("QCAR"); 
		} catch (Throwable e) {
			Log.e("RRR", "", e);
		}
		try {
			System.loadLibrary("openal"); 
		} catch (Throwable e) {
			Log.e("RRR", "", e);
		}
		System.loadLibrary("troika"); 
	}	
	
    public static native void init();    
    public static native void resume();
    public static native void pause();
    public static native void setScreenSize(int width, int height);
    public static native void setViewportProperties(int x, int y, int width, int height);
    public static native void setScreenDensity(int densityDPI);
    public static native void step();
    public static native void deinit();
    public static native void inputData(int action, int index, float posX, float posY);
    public static native void inputKeyData(int action, int key);
    public static native void setReturnedFotoNameForJustTakenPhoto(String textureWithFotoPath);
    public static native void setReturnedTextureIdForJustTakenPhoto(int textureID);
    public static native void setViewAndProjectionMatrices(float modelViewProjectionMatrix[], float projectionMatrix[]);
    public static native void setLocation(double lat, double lng);
    public static native void locationChanged();
    
    public static void initqcar(){
    	Log.w("RRR", "Java initqcar");
    	QCAR.setInitParameters(NativeLibrary.mContext, QCAR.GL_20);
    	int mProgressValue = 0;
        // QCAR.init reports progress; the loop repeats it while the value is from 0 to 99 and
        // stops at 100 for success or at a negative value for failure.
        do
        {
            mProgressValue = QCAR.init();
        } while (mProgressValue >= 0 && mProgressValue < 100);
        if(mProgressValue == 100)
        	Log.w("RRR", "OK");
        else
        	Log.w("RRR", "NOT OK");
        
        MainActivity.mQcarHasBeenInitialized = mProgressValue == 100;
    }
    
    public static void deinitqcar(){
    	MainActivity.mQcarHasBeenInitialized = false;
    }
    
    /**
     * Sends pointer ids rather than indices, so a finger keeps the same id in native code when
     * others lift. For a down or up, a move to the pointer's position is sent first, then the
     * transition. For example, a second finger landing at index 1 with id 1 gives inputData(0, 1,
     * x, y) and then inputData(1, 1, x, y). Exceptions are logged, so the touch listener never
     * throws.
     */
    public static void injectMotionEvent(MotionEvent event) {
		try{
			int pointerIndex, pointerId;
			pointerIndex = event.getActionIndex();
			pointerId = event.getPointerId(pointerIndex);
			int pointersCount = event.getPointerCount();
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				Log.e("RRR", "ACTION_DOWN  "+ pointerIndex + "   " + pointerId + "     " +pointersCount);
				inputData(pointerMove, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
				inputData(pointerDown, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
			}
			else if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{
				Log.e("RRR", "ACTION_UP  "+ pointerIndex + "   " + pointerId + "     " +pointersCount);
				inputData(pointerMove, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
				inputData(pointerUp, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
			}
			else if( event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN )
			{
				Log.e("RRR", "ACTION_POINTER_DOWN  "+ pointerIndex + "   " + pointerId + "     " +pointersCount);
				inputData(pointerMove, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
				inputData(pointerDown, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
			}
			else if( event.getActionMasked() == MotionEvent.ACTION_POINTER_UP )
			{
				Log.e("RRR", "ACTION_POINTER_UP  "+ pointerIndex + "   " + pointerId  + "     " +pointersCount);
				inputData(pointerMove, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
				inputData(pointerUp, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
			}
			else if( event.getActionMasked() == MotionEvent.ACTION_MOVE){
				inputData(pointerMove, pointerId, event.getX(pointerIndex), event.getY(pointerIndex));
			}

			// For a move event, every active pointer's position is sent, since one ACTION_MOVE can
			// carry several moving pointers.
			for (int i = 0; i < event.getPointerCount(); i++) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					pointerId = event.getPointerId(i);
					inputData(pointerMove, pointerId, event.getX(i), event.getY(i));
				}
			}
		}catch(Exception exc){
			Log.e("ERROR", "ERROR", exc);
		}
	}
	
	// Back is passed to native code as key 27, menu as key 16
	public static void injectKeyEvent(int aMode, int keyCode) {
		// Only the up and down modes are forwarded; any other mode or key code sends nothing.
		if(aMode == pointerUp)
			switch (keyCode) 
			{
			case android.view.KeyEvent.KEYCODE_BACK:
				inputKeyData(pointerUp, 27);
				break;
			case android.view.KeyEvent.KEYCODE_MENU:
				inputKeyData(pointerUp, 16);
				break;
			default:
			}
		if(aMode == pointerDown)
			switch (keyCode) 
			{
			case android.view.KeyEvent.KEYCODE_BACK:
				inputKeyData(pointerDown, 27);
				break;
			case android.view.KeyEvent.KEYCODE_MENU:
				inputKeyData(pointerDown, 16);
				break;
			default:
			}
		return;
	}
}
