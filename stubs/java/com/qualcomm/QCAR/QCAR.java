package com.qualcomm.QCAR;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Vuforia's QCAR AR tracker (a native SDK that no registry serves).
 * It tracks nothing: init reports full progress once the init parameters were set,
 * and the surface calls are logged under the tag "QCAR".
 */
public class QCAR
{
	public static final int GL_20 = 2;

	private static boolean mInitParametersSet = false;

	public static void setInitParameters(Activity activity, int flags)
	{
		mInitParametersSet = true;
	}

	public static int init()
	{
		return mInitParametersSet ? 100 : -1;
	}

	public static void deinit()
	{
		mInitParametersSet = false;
	}

	public static void onSurfaceCreated()
	{
		Log.i("QCAR", "onSurfaceCreated");
	}

	public static void onSurfaceChanged(int width, int height)
	{
		Log.i("QCAR", "onSurfaceChanged " + width + " " + height);
	}
}
