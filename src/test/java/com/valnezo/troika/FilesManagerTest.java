/*
 * Checks FilesManager's storage helpers inside the running app. It covers internal and external
 * path lookups, folder checks and creation with their 1/0 results, asset loading whose byte count
 * reaches the engine log, deletion, the timestamp format, copying the packaged video into internal
 * storage, and unzip from assets or from a path, with and without a password. Archives are built
 * inside the test with java.util.zip or zip4j, and read() turns extracted files back into text for
 * comparison.
 */
package com.valnezo.troika;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class FilesManagerTest extends RunningApp
{
	@Test
	public void fileOperationsWorkOnInternalAndExternalStorage() throws IOException
	{
		String internal = FilesManager.getInternalMemoryPath();
		assertEquals(mActivity.getFilesDir().getAbsolutePath() + "/", internal);
		// External storage is usable only once its state is mounted, so the shadow sets that
		// before the path is asked for.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String external = FilesManager.getExternalMemoryPath();
		assertTrue(external.endsWith("/Android/data/com.valnezo.archipelag/files/"));
		// doesFolderExist and createFolder answer with ints. 1 means the folder exists or was
		// created; 0 means it is absent or was already there, as the second createFolder shows.
		assertEquals(1, FilesManager.doesFolderExist(external));

		assertEquals(0, FilesManager.doesFolderExist(internal + "levels"));
		assertEquals(1, FilesManager.createFolder(internal + "levels"));
		assertEquals(1, FilesManager.doesFolderExist(internal + "levels"));
		assertEquals(0, FilesManager.createFolder(internal + "levels"));

		FilesManager.loadFileFromAssets("assets/text.txt");
		FilesManager.loadFileFromAssets("assets/missing.txt");
		// Each asset call logs one setJavaReturnedBytes line. A missing asset still logs a line,
		// with a count of 1, rather than throwing.
		assertEquals(asList("setJavaReturnedBytes 8", "setJavaReturnedBytes 1"), engine());

		File saved = new File(internal + "save.dat");
		Files.write(saved.toPath(), new byte[] { 1 });
		// deleteFile takes a name relative to internal storage, not a full path.
		FilesManager.deleteFile("save.dat");
		assertFalse(saved.exists());

		// Only the shape is checked (eight digits, a T, six digits), since the value depends on
		// the clock.
		assertTrue(FilesManager.getTime().matches("\\d{8}T\\d{6}"));
	}

	@Test
	public void assetBytesEndWithOneZero() throws IOException
	{
		// Two input bytes come back as three: the same bytes followed by a single 0.
		assertArrayEquals(new byte[] { 't', 'k', 0 }, FilesManager.getBytesFromInputStream(new ByteArrayInputStream(new byte[] { 't', 'k' })));
	}

	@Test
	public void videoCopySkipsFileAlreadyThere() throws IOException
	{
		File video = new File(FilesManager.getInternalMemoryPath() + "video/clip.mp4");
		FilesManager.copyAPKDirContentsToInternalStorage();
		// The whole copied file is compared, so the packaged clip.mp4 must hold exactly these
		// twelve bytes.
		assertArrayEquals(new byte[] { 0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' }, Files.readAllBytes(video.toPath()));

		// Overwriting the copy with one byte and copying again shows that a file already in place
		// is kept, not replaced.
		Files.write(video.toPath(), new byte[] { 7 });
		FilesManager.copyAPKDirContentsToInternalStorage();
		assertArrayEquals(new byte[] { 7 }, Files.readAllBytes(video.toPath()));
	}

	@Test
	public void unzipExtractsArchiveFromAssetsAndFromPath() throws IOException
	{
		String internal = FilesManager.getInternalMemoryPath();
		// A source starting with "assets/" is read from the APK assets. The archive's level/
		// folder is recreated under the target folder.
		FilesManager.unzip("assets/archive.zip", internal + "fromAssets");
		assertEquals("island\n", read(internal + "fromAssets/level/map.txt"));

		// For the plain-path case, the archive is built here with a single entry at its root.
		zip(internal + "plain.zip", "map.txt");
		FilesManager.unzip(internal + "plain.zip", internal + "fromPath");
		assertEquals("island\n", read(internal + "fromPath/map.txt"));
	}

	@Test
	public void unzipWithPasswordExtractsEncryptedArchive() throws Exception
	{
		String internal = FilesManager.getInternalMemoryPath();
		File map = new File(internal + "map.txt");
		Files.write(map.toPath(), "island\n".getBytes());
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		parameters.setPassword("troika");
		new ZipFile(internal + "secret.zip").addFile(map, parameters);

		// The three-argument unzip takes the password that zip4j's standard encryption used when
		// writing the archive.
		FilesManager.unzip(internal + "secret.zip", internal + "secret", "troika");
		assertEquals("island\n", read(internal + "secret/map.txt"));
	}

	@Test
	public void unzipOfEntryOutsideFolderExtractsNothing() throws IOException
	{
		String internal = FilesManager.getInternalMemoryPath();
		// One entry stays inside the target and one climbs out through "..". Both files are
		// expected to be absent, so a single such entry leaves the whole archive unextracted, not
		// just that entry.
		zip(internal + "evil.zip", "inside.txt", "../outside.txt");
		FilesManager.unzip(internal + "evil.zip", internal + "evil");
		assertFalse(new File(internal + "outside.txt").exists());
		assertFalse(new File(internal + "evil/inside.txt").exists());
	}

	private static void zip(String path, String... entries) throws IOException
	{
		// Closing the stream writes the zip's central directory. Without the try-with-resources
		// close, the file would not be a readable archive.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path)))
		{
			for (String entry : entries)
			{
				out.putNextEntry(new ZipEntry(entry));
				out.write("island\n".getBytes());
			}
		}
	}

	private static String read(String path) throws IOException
	{
		return new String(Files.readAllBytes(new File(path).toPath()));
	}
}
