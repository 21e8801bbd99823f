/*
 * A GLSurfaceView subclass whose only addition is the single-context constructor.
 */
package com.valnezo.troika;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class TroikaView extends GLSurfaceView
{
	public TroikaView(Context context)
	{
		super(context);
	}
}
