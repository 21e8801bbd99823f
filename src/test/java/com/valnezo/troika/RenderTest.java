/*
 * Calls TroikaRenderer's GL callbacks and TexturesManager's loaders on the test thread, with a
 * DeviceGL whose uploads list records each texture upload's level, size and pixels. The first test
 * shows the engine being set up on the first surface change and stepped on each frame. The texture
 * tests load PNG assets and compare mipmap sizes and single pixels as GL would receive them.
 */
package com.valnezo.troika;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnezo.troika.render.TroikaRenderer;

import devicegl.DeviceGL;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RenderTest extends RunningApp
{
	private final DeviceGL mDevice = new DeviceGL();

	@Test
	public void renderLoopInitsEngineOnFirstSurfaceChangeAndStepsEachFrame()
	{
		// The static flag lasts across tests, so it is cleared to make this surface change count
		// as the first one.
		TroikaRenderer.mApplicationAlreadyInitialized = false;
		mActivity.mRenderer.onSurfaceCreated(mDevice.gl, null);
		mActivity.mRenderer.onSurfaceChanged(mDevice.gl, 480, 800);
		mActivity.mRenderer.onDrawFrame(mDevice.gl);
		// A 480x800 surface reaches the engine with width and height swapped: viewport 0 0 800 480
		// and screen size 800 480. These are followed by density 160, init, and one step from the
		// frame.
		assertEquals(asList("setViewportProperties 0 0 800 480", "setScreenSize 800 480", "setScreenDensity 160", "init", "step"), engine());

		ShadowLog.clear();
		mActivity.mRenderer.onSurfaceChanged(mDevice.gl, 1024, 600);
		// A later size change sends nothing to the engine directly. setQCARProperties then reports
		// the stored 1024x600 under the QCAR tag.
		assertEquals(Collections.emptyList(), engine());
		TroikaRenderer.setQCARProperties();
		assertEquals(asList("onSurfaceChanged 1024 600", "onSurfaceCreated"), messages("QCAR"));
	}

	@Test
	public void loadTextureUploadsImageFlippedWithEveryMipmapLevel()
	{
		mActivity.mRenderer.onSurfaceCreated(mDevice.gl, null);
		int texture = TexturesManager.loadTexture("assets/image.png");

		assertTrue(texture > 0);
		assertEquals(4, TexturesManager.getLastLoadedTextureWidth());
		assertEquals(2, TexturesManager.getLastLoadedTextureHeight());
		// Each mipmap level halves both sides down to 1x1: 4x2, then 2x1, then 1x1.
		assertEquals(asList("0 4x2", "1 2x1", "2 1x1"), levels());
		// image.png: a red row above a blue row
		assertArrayEquals(new byte[] { 0, 0, -1, -1 }, rgba(0, 0));
		// Pixel 7 is the last of the eight in a 4x2 image. Pixel 0 is blue and pixel 7 is red, so
		// the image's rows arrive swapped. Bytes are read as R, G, B, A, with -1 standing for 255.
		assertArrayEquals(new byte[] { -1, 0, 0, -1 }, rgba(0, 7));
	}

	@Test
	public void loadTextureWithAlphaTakesAlphaFromSecondImagesRed()
	{
		mActivity.mRenderer.onSurfaceCreated(mDevice.gl, null);
		assertTrue(TexturesManager.loadTextureWithAlpha("assets/image.png", "assets/alpha.png") > 0);

		assertEquals(asList("0 4x2", "1 2x1", "2 1x1"), levels());
		// Alpha is taken from alpha.png: 0xC0 at pixel 0 and 0x40 at pixel 7. The colour bytes are
		// the same as in the plain upload.
		assertArrayEquals(new byte[] { 0, 0, -1, (byte) 0xC0 }, rgba(0, 0));
		assertArrayEquals(new byte[] { -1, 0, 0, 0x40 }, rgba(0, 7));
	}

	@Test
	public void missingTextureFileGivesZero()
	{
		mActivity.mRenderer.onSurfaceCreated(mDevice.gl, null);
		assertEquals(0, TexturesManager.loadTexture("assets/missing.png"));
		assertEquals(0, TexturesManager.loadTextureWithAlpha("assets/image.png", "internal/missing.png"));
		// A missing file on either side uploads nothing at all and returns 0.
		assertEquals(Collections.emptyList(), mDevice.uploads);
	}

	@Test
	public void loadTextureDataHandsRgbaBytesToEngine()
	{
		TexturesManager.loadTextureData("assets/image.png");
		// 4x2 pixels at four bytes each gives 32.
		assertEquals(asList("setJavaReturnedBytes 32"), engine());
	}

	@Test
	public void findClosestPotRoundsDownToPowerOfTwo()
	{
		// 300 lies between 256 and 512 and rounds down to 256, while an exact power of two maps to
		// itself.
		assertEquals(256, TexturesManager.findClosestPOT(300));
		assertEquals(512, TexturesManager.findClosestPOT(512));
		assertEquals(1, TexturesManager.findClosestPOT(1));
	}

	private List<String> levels()
	{
		List<String> levels = new ArrayList<String>();
		for (DeviceGL.Upload upload : mDevice.uploads)
			levels.add(upload.level + " " + upload.width + "x" + upload.height);
		return levels;
	}

	/** The bytes that GL reads for one pixel of an upload */
	private byte[] rgba(int upload, int pixel)
	{
		// The pixels are held as an IntBuffer. Writing the int back in native byte order gives the
		// bytes in the order GL reads them from memory.
		int value = ((IntBuffer) mDevice.uploads.get(upload).pixels).get(pixel);
		return ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(value).array();
	}
}
