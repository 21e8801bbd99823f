/*
 * Sets up the app's activity: it hands itself to the static helpers and builds a full-screen
 * layout with a JavaScript-enabled WebView under a GLSurfaceView driven by TroikaRenderer. Touches
 * and the back and menu keys go to the native engine through NativeLibrary. Pause and resume
 * switch the view, native engine, rotation sensor listener, audio and app-event logging together.
 * onDestroy tears down native and QCAR state and clears the flags that gate their initialization.
 */
package com.valnezo.troika;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.qualcomm.QCAR.QCAR;
import com.valnezo.archipelag.R;
import com.valnezo.troika.render.ContextFactory;
import com.valnezo.troika.render.MultisampleConfigChooser;
import com.valnezo.troika.render.TroikaRenderer;

public class MainActivity extends Activity 
{
    /**
     * Set by NativeLibrary.initqcar when QCAR.init reaches 100 and cleared in onDestroy, so a
     * later activity initializes QCAR again.
     */
    public static boolean mQcarHasBeenInitialized = false;

    public RelativeLayout mMainContainer;
    public static RelativeLayout mWebViewLayout = null;
    public static WebView mWebView = null; 
    TroikaRenderer mRenderer;
    public static MainActivity mActivity;
    public AudioMediaPlayer mSoundManager = null;
    public static GLSurfaceView mView;
    DialogInterface.OnClickListener dialogClickListener;
    
    @Override
    protected void onCreate(Bundle icicle) 
    {
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	TexturesManager.mContext = this;
    	FilesManager.init(this);    	
		AudioMediaPlayer.init(this);
    	Utils.mContext = this;
    	HttpManager.initContext(this);
    	FilesManager.initExternalStorage();
		new TroikaSensorManager();
        
        mActivity = this;        
        TroikaSensorManager.mActivity = mActivity;
        TroikaLocationListener.mActivity = mActivity;

        // Window features must be requested before setContentView, so the title removal comes
        // before the layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i("RRR", "JJJ RRR: MainActivity onCreate");
        mMainContainer = new RelativeLayout(this);
        mMainContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mWebViewLayout = new RelativeLayout(this);
        mWebViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebViewLayout.addView(mWebView);

		mMainContainer.addView(mWebViewLayout);
		
		setContentView(mMainContainer);
		// Every link followed inside the page loads in this same WebView instead of being handed
		// to another app.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				  view.loadUrl(url);
				     return true;
			}
		}); 		
        super.onCreate(icicle);
        NativeLibrary.mContext = this;
        
        mView = new TroikaView(this);
        mView.setPreserveEGLContextOnPause(true); // the engine inits once and keeps its GL objects
        Utils.mView = mView;
        
        // The EGL factory and config chooser must be set before setRenderer; if either throws, the
        // exception is only logged and the view keeps its defaults for what was not set.
        try{
	        mView.setEGLContextFactory(new ContextFactory());         
	        mView.setEGLConfigChooser(new MultisampleConfigChooser());
        }catch(Exception exc){
        	Log.v("tag", "exception");        	
        }
        mRenderer = new TroikaRenderer(this);
        mView.setRenderer(mRenderer);
        mRenderer.mView = mView;
        // Added after the WebView layout, so the GL view is drawn above it in the container.
        mMainContainer.addView(mView);
        

		// Every touch on the GL view is passed to the native engine and consumed, so the view
		// itself handles none.
		mView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	        	NativeLibrary.injectMotionEvent(event);
				return true;
			}
        });        
    }
    
    static void addVideoView(){
        
    }

    @Override
    protected void onDestroy() 
    {
        Log.i("RRR", "JJJ RRR: MainActivity onDestroy");
        super.onDestroy();        
        
        // Flags are reset after the native engine and QCAR are torn down, so a later onCreate runs
        // their initialization again.
        NativeLibrary.deinit();
        QCAR.deinit();
        mQcarHasBeenInitialized = false;
        TroikaRenderer.mApplicationAlreadyInitialized = false;
        System.gc();
    }  
    
    @Override
    protected void onPause() 
    {
    	Log.i("RRR", "JJJ RRR: MainActivity onPause");
        super.onPause();

        // The listener is removed while paused and added back in onResume; the null check covers a
        // sensor manager that was never set.
        if (TroikaSensorManager.mSensorManager != null) 
            TroikaSensorManager.mSensorManager.unregisterListener(TroikaSensorManager.mTroikaSensorManager);
        mView.onPause();
        NativeLibrary.pause();
        AppEventsLogger.deactivateApp(this);
        AudioMediaPlayer.pauseAllAudioMedia();
    }
    
    @Override
    protected void onResume() 
    {
    	Log.i("RRR", "JJJ RRR: MainActivity onResume");
        super.onResume();

        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
        AppEventsLogger.activateApp(this);
        
        // The fastest delay makes the listener get rotation-vector updates as often as the sensor
        // delivers them.
        if (TroikaSensorManager.mSensorManager != null) 
            TroikaSensorManager.mSensorManager.registerListener(TroikaSensorManager.mTroikaSensorManager, TroikaSensorManager.mRotationVectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
        mView.onResume();
        NativeLibrary.resume();
        Log.i("RRR", "JJJ RRR: Done MainActivity onResume");
        AudioMediaPlayer.resumeAllPausesAudioMedia();
    }   

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Back and menu are consumed so the system does not act on them, and back does not finish
		// the activity; any other key returns false and gets default handling.
		boolean keyEventConsumedByApp = true;  
		switch (keyCode) 
		{
			case android.view.KeyEvent.KEYCODE_BACK:
				NativeLibrary.injectKeyEvent(NativeLibrary.pointerUp, keyCode);
				break;
	  		case android.view.KeyEvent.KEYCODE_MENU:
				NativeLibrary.injectKeyEvent(NativeLibrary.pointerUp, keyCode);
				break;
			default:
				keyEventConsumedByApp = false;
		}
		return keyEventConsumedByApp;
	}
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent ev) {
		// Forwards every released key and returns false so the system still handles it;
		// injectKeyEvent ignores codes other than back and menu.
		NativeLibrary.injectKeyEvent(NativeLibrary.pointerDown, keyCode);				
		return false;
	}
}
