/*
 * Keeps one MediaPlayer per file-name string in a static map so callers can load, play, pause,
 * stop, seek and query sounds by name. loadAudioMedia must run first for a name, because every
 * other per-name method looks the player up in the map. For an unknown name, the resulting
 * exception is caught and logged. init must come before loading assets, since the activity
 * supplies the asset manager. pauseAllAudioMedia and resumeAllPausesAudioMedia share the list of
 * players paused together.
 */
package com.valnezo.troika;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioMediaPlayer
{
	/**
	 * Keyed by the exact string passed to loadAudioMedia, so later calls must use the same
	 * spelling, prefix included.
	 */
	private static HashMap<String, MediaPlayer> mAudioMediaPlayers = new HashMap<String, MediaPlayer>();
	private static Activity mMainAct = null;

	/**
	 * Filled by pauseAllAudioMedia and emptied by resumeAllPausesAudioMedia; players paused one at
	 * a time are never added.
	 */
	private static List<MediaPlayer> mPausedAudioPlayers = new ArrayList<MediaPlayer>();
	
	public static void init( Activity aMainAct )
	{
		mMainAct = aMainAct;
	}
		
	@SuppressLint("NewApi")
	public static void loadAudioMedia( String filename )
	{
		Log.w("RRR", "JJJ: Loading audio media: " + filename);
		// A name already in the map is skipped, so loading twice keeps the first player and its
		// state.
		if ( !mAudioMediaPlayers.containsKey( filename ) )
		{
			
			try 
			{
				File file = new File( filename );
				if ( file.exists() )
				{
					file.setReadable( true, false );
				}
			} 
			catch ( Exception e )
			{
			}	
			MediaPlayer mp = null;
			try
			{
				mp = new MediaPlayer();
				
				// The prefix is matched anywhere in the name, and every "assets/" is removed, e.g.
				// "assets/sfx/hit.ogg" opens "sfx/hit.ogg".
				if ( filename.contains( "assets" ) )
				{
					String insideAssetsfilename = filename.replaceAll( "assets\\/", "" );
					AssetFileDescriptor afd = mMainAct.getAssets().openFd( insideAssetsfilename );
					FileDescriptor fd = afd.getFileDescriptor();
					// An asset lies inside the APK, so the player needs the slice's offset and
					// length as well as the descriptor.
					mp.setDataSource( fd, afd.getStartOffset(), afd.getLength() );				
					afd.close();
				}
				else if(filename.contains("internal/"))
				{
				    
					mp.setDataSource(FilesManager.getInternalMemoryPath() + "/" + filename.replace("internal/", ""));
					Log.w("RRR", "Audio media frominternal: " + FilesManager.getInternalMemoryPath() + "/" + filename.replace("internal/", ""));
					
				}
				else if(filename.contains("external/"))
				{
				    
					mp.setDataSource(FilesManager.getExternalMemoryPath() + "/" + filename.replace("external/", ""));
					
				}
				else
				{
					Log.w("RRR", "Audio media path: " + filename);

					FileInputStream fileInputStream = new FileInputStream (filename);
					mp.setDataSource(fileInputStream.getFD());
					fileInputStream.close();
				}
				
				// The player is stored unprepared; playAudioMedia calls prepare before each start.
				mp.setLooping(false);
				
				mAudioMediaPlayers.put(filename, mp);
				Log.w("RRR", "JJJ: Audio loaded!  "+filename + " " +mAudioMediaPlayers.size());
			}
			catch( Exception e )
			{
				Log.e("RRR", "Autduio loading error: " + filename, e);
				if ( mp != null )
					mp.release();
			}
		}
	}
	
	public static void playAudioMedia( String filename, int looping )
	{
		Log.w("RRR", "Playing audio media: " + filename);
		try
		{			
			MediaPlayer mp = mAudioMediaPlayers.get(filename);
			// Only a looping value of 1 turns looping on; any other number plays once.
			mp.setLooping(looping == 1);
			
			try
			{
				// For a player that is already prepared, such as a paused one, prepare throws;
				// this catch lets start still run.
				mp.prepare();
			}
			catch( Exception e )
			{
				Log.e("RRR", "Autduio prepare exception: " + filename, e);
			}
	
			mp.start();
		}
		catch( Exception e )
		{
			Log.e("RRR", "Playing audio error: " + filename, e);
		}
	}
	
	public static void pauseAudioMedia( String filename )
	{
		try
		{
			MediaPlayer mp = mAudioMediaPlayers.get(filename);
			if ( mp.isPlaying() )
			{
				mp.pause();
			}
		}
		catch( Exception e )
		{
			Log.e("RRR", "Pausing audio error: " + filename, e);
		}
	}
	
	public static float getAudioMediaDuration( String filename )
	{
		try
		{
			MediaPlayer mp = mAudioMediaPlayers.get(filename);
			// Milliseconds become seconds, e.g. 12345 gives 12.345; -1 is returned when the lookup
			// or query fails.
			return mp.getDuration() / 1000.0f;
		}
		catch( Exception e )
		{
			Log.e("RRR", "getAudioMediaDuration audio error: " + filename, e);
		}
		return -1.0f;
	}
	
	public static void stopAudioMedia( String filename )
	{
		try
		{
			MediaPlayer mp = mAudioMediaPlayers.get(filename);
			// A paused player is left as it is; a stopped one needs prepare again, which
			// playAudioMedia does.
			if ( mp.isPlaying() )
			{
				mp.stop();
			}
		}
		catch( Exception e )
		{
			Log.e("RRR", "Stop audio error: " + filename, e);
		}
	}
	
	public static void seekAudioMedia( String filename, float time )
	{
		try
		{
			MediaPlayer mp = mAudioMediaPlayers.get(filename);
			// Seconds become whole milliseconds, e.g. 2.5 gives 2500.
			mp.seekTo( (int)(time * 1000) );	
		}
		catch( Exception e )
		{
			Log.e("RRR", "seekAudioMedia audio error: " + filename, e);
		}
	}
	
	public static float getAudioMediaCurrentTime( String filename )
	{
		try
		{
			MediaPlayer mp = mAudioMediaPlayers.get(filename);
			return mp.getCurrentPosition() / 1000.0f;	
		}
		catch( Exception e )
		{
			Log.e("RRR", "getAudioMediaCurrentTime audio error: " + filename, e);
		}
		return 0.0f;
	}
	
	public static void pauseAllAudioMedia()
	{
		for ( String playerName : mAudioMediaPlayers.keySet() )
		{
			try
			{
				MediaPlayer mp = mAudioMediaPlayers.get( playerName );
				// Only playing players are recorded, so calling again before resuming adds nothing
				// twice.
				if ( mp.isPlaying() )
				{
					mPausedAudioPlayers.add(mp);
					mp.pause();
				}
			}
			catch( Exception e )
			{
				Log.e("RRR", "Pausing all audio error: " + playerName, e);
			}
		}
	}
	
	public static void resumeAllPausesAudioMedia()
	{
		for ( MediaPlayer mp : mPausedAudioPlayers )
		{
			try
			{
				// a paused player is already prepared, so a failing prepare must not skip start
				try
				{
					mp.prepare();
				}
				catch( Exception e )
				{
				
				}
				mp.start();
			}
			catch( Exception e )
			{
				Log.e("RRR", "Resuming audio error", e);
			}
		}		
		mPausedAudioPlayers.clear();
	}
}
