/*
 * Checks AudioMediaPlayer's static sound controls through Robolectric's MediaPlayer shadow. Each
 * test loads a sound, plays it, and inspects the MediaPlayer that AudioMediaPlayer keeps for that
 * sound, which player() reads by reflection. The @Before hook gives every data source a length of
 * 2500 ms, so the duration and seek checks can compare against fixed numbers.
 */
package com.valnezo.troika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class AudioMediaPlayerTest extends RunningApp
{
	private static final String SOUND = "assets/video/clip.mp4";

	@Before
	public void registerMedia()
	{
		// the host's part: every data source is a 2.5 s sound
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2500, 0));
	}

	@Test
	public void soundFromAssetsPlaysSeeksPausesAndStops()
	{
		AudioMediaPlayer.loadAudioMedia(SOUND);
		// Playing with 1 leaves the player looping, and the 2500 ms from the media info provider
		// comes back as 2.5 seconds. The later calls with 0 are checked only for playing.
		AudioMediaPlayer.playAudioMedia(SOUND, 1);
		assertTrue(player(SOUND).isPlaying());
		assertTrue(player(SOUND).isLooping());
		assertEquals(2.5f, AudioMediaPlayer.getAudioMediaDuration(SOUND), 0.001f);

		AudioMediaPlayer.seekAudioMedia(SOUND, 1.5f);
		// The seek finishes only when the main looper runs its queued work, so without idle() the
		// current time would not yet read 1.5.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1.5f, AudioMediaPlayer.getAudioMediaCurrentTime(SOUND), 0.001f);

		AudioMediaPlayer.pauseAudioMedia(SOUND);
		assertFalse(player(SOUND).isPlaying());
		AudioMediaPlayer.playAudioMedia(SOUND, 0);
		assertTrue(player(SOUND).isPlaying());
		AudioMediaPlayer.stopAudioMedia(SOUND);
		assertFalse(player(SOUND).isPlaying());
	}

	@Test
	public void activityPausePausesPlayingSoundAndResumePlaysItAgain()
	{
		AudioMediaPlayer.loadAudioMedia(SOUND);
		AudioMediaPlayer.playAudioMedia(SOUND, 0);

		// The activity's own pause and resume, rather than calls on AudioMediaPlayer, stop and
		// restart the player here.
		mController.pause();
		assertFalse(player(SOUND).isPlaying());
		mController.resume();
		assertTrue(player(SOUND).isPlaying());
	}

	@Test
	public void soundLoadsFromInternalExternalAndPath() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String internal = FilesManager.getInternalMemoryPath();
		Files.write(new File(internal + "internal.mp3").toPath(), new byte[] { 1 });
		Files.write(new File(FilesManager.getExternalMemoryPath() + "external.mp3").toPath(), new byte[] { 1 });
		Files.write(new File(internal + "path.mp3").toPath(), new byte[] { 1 });

		// Covers three ways to name a sound: an "internal/" prefix, an "external/" prefix and a
		// full path. Each file holds a single byte, because the media info provider answers for
		// any data source whatever its content.
		for (String sound : new String[] { "internal/internal.mp3", "external/external.mp3", internal + "path.mp3" })
		{
			AudioMediaPlayer.loadAudioMedia(sound);
			AudioMediaPlayer.playAudioMedia(sound, 0);
			assertTrue(sound, player(sound).isPlaying());
		}
	}

	private static MediaPlayer player(String sound)
	{
		// The map is looked up with the same string that was given to loadAudioMedia. A null here
		// means no player was kept under that string.
		Map<String, MediaPlayer> players = ReflectionHelpers.getStaticField(AudioMediaPlayer.class, "mAudioMediaPlayers");
		return players.get(sound);
	}
}
