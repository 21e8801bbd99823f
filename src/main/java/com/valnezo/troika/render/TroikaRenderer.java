/*
 * Forwards each frame to the native library and gives native code its setup on the first surface
 * size change: viewport, screen size and density, then init. Surface creation loads textures
 * through TexturesManager and sets the clear color. The static viewport fields hold the last
 * landscape-adjusted size, which setQCARProperties passes to QCAR.
 */
package com.valnezo.troika.render;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.qualcomm.QCAR.QCAR;
import com.valnezo.troika.NativeLibrary;
import com.valnezo.troika.TexturesManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TroikaRenderer implements GLSurfaceView.Renderer
{
	public GL10 mGl;
	
    public GLSurfaceView mView;
    
    private boolean mTranslucentBackground;
    private static Activity mContext;
    
    public static int mViewportWidth;
    public static int mViewportHeight;
    
    /**
     * While false, the next onSurfaceChanged runs native setup and sets it true, so a surface
     * resize or a new renderer does not repeat it.
     */
    public static boolean mApplicationAlreadyInitialized = false;
    
    public TroikaRenderer(Activity context)
    {
    	mContext = context;
    }
    
    // Called whenever a new frame needs to be rendered
    public void onDrawFrame(GL10 gl)
    {
    	NativeLibrary.step();
	}
        
    public static void setQCARProperties()
    {
        // Reads the stored viewport size, which stays 0 until onSurfaceChanged has run.
        QCAR.onSurfaceChanged(mViewportWidth, mViewportHeight);
        QCAR.onSurfaceCreated();
    }
    
    // Called whenever surface size changes
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
    	// Always work in landscape orientation
    	if(height > width)
    	{
    		// Swaps so width is the longer side, e.g. 720x1280 becomes 1280x720, before it sets
    		// the viewport and is stored.
    		int swap;
    		swap = width;
    		width = height;
    		height = swap; 
    	}
        gl.glViewport(0, 0, width, height);
        mViewportWidth = width;
        mViewportHeight = height;        
        
        Log.w("RRR", "Android screen density 1: " + mContext.getResources().getDisplayMetrics().densityDpi);
    	if(!mApplicationAlreadyInitialized)
    	{
    		Log.w("RRR", "setViewportProperties");
    		// Size and density are passed before init so the native setup can use them.
    		NativeLibrary.setViewportProperties(0, 0, width, height);

    		Log.w("RRR", "setScreenSize");
    	    NativeLibrary.setScreenSize(width, height);

    		Log.w("RRR", "setDensity");
    	    NativeLibrary.setScreenDensity(mContext.getResources().getDisplayMetrics().densityDpi);
    	    
    	    Log.w("RRR", "init");
    	    NativeLibrary.init();
    	    
    	    mApplicationAlreadyInitialized = true;
    	}

        Log.w("RRR", "Android screen size: " + width + " " + height);
        Log.w("RRR", "Android screen density: " + mContext.getResources().getDisplayMetrics().densityDpi);
    }
	
    // Called when surface is created or recreated
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
		Log.w("RRR", "OnSurfaceCreated");
		// The textures are loaded again each time the surface is created.
		TexturesManager.init(mContext, gl);
		mGl = gl;
        
	    if (mTranslucentBackground)
	    {
	        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
	    }
	    else
	    {
	        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	    }
	    
	    Log.w("RRR",gl.glGetString(GL10.GL_EXTENSIONS));
    }
    
    public native void renderFrame();
}
