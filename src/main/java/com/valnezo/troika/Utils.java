/*
 * Static fields sharing one activity and one GL view, both null until assigned.
 */
package com.valnezo.troika;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class Utils
{
	public static Activity mContext = null;
	public static GLSurfaceView mView = null;
}
