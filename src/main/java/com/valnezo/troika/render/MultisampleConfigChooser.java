/*
 * GLSurfaceView calls chooseConfig, which uses chooseFirst to find an RGB565, 16-bit-depth, ES 2.0
 * config with two samples. If none matches, it retries the same list without the sample attributes
 * and throws if that also fails.
 */
package com.valnezo.troika.render;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

// Picks an OpenGL ES 2.0 config with multisampling, or the same without it where the display has none
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser
{
	private static final int EGL_OPENGL_ES2_BIT = 4;

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		int[] multisampled = {
			EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
			EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
			EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 2, EGL10.EGL_NONE };
		EGLConfig config = chooseFirst(egl, display, multisampled);
		if (config == null)
		{
			Log.w("RRR", "No multisampling config, choosing one without multisampling");
			// The multisampled list has 15 entries, and dropping the four sample entries leaves
			// 11: the first 10 copied entries plus a closing EGL_NONE.
			int[] plain = new int[multisampled.length - 4];
			System.arraycopy(multisampled, 0, plain, 0, plain.length - 1);
			plain[plain.length - 1] = EGL10.EGL_NONE;
			config = chooseFirst(egl, display, plain);
		}
		if (config == null)
			throw new IllegalArgumentException("No OpenGL ES 2.0 config");
		return config;
	}

	private static EGLConfig chooseFirst(EGL10 egl, EGLDisplay display, int[] attributes)
	{
		int[] count = new int[1];
		EGLConfig[] configs = new EGLConfig[1];
		// Only one config is fetched, and a failed call or zero matches both return null.
		if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] < 1)
			return null;
		return configs[0];
	}
}
