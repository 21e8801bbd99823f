/*
 * Loads images from the APK assets, internal storage or external storage and either uploads them
 * as OpenGL ES 1 textures with a full mipmap chain down to 1x1, or converts them to a raw RGBA
 * byte array passed to FilesManager. init must run first, because every loader reads the static
 * Activity and GL10 it stores. getBitmapFromFile picks the source from the path prefix, and each
 * successful load records the image's original size for getLastLoadedTextureWidth and
 * getLastLoadedTextureHeight.
 */
package com.valnezo.troika;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TexturesManager {

	/**
	 * Chooses how each pixel is packed into an int so that the int's bytes, read in native order,
	 * come out as R, G, B, A for GL_UNSIGNED_BYTE upload.
	 */
	private static final boolean	IS_LITTLE_ENDIAN	= ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

	private static GL10				mGl;
	/**
	 * Size of the full-resolution image from the latest successful load, before any mipmap
	 * downscaling; a failed decode leaves the previous values.
	 */
	private static int				mLastLoadedTextureWidth;
	private static int				mLastLoadedTextureHeight;

	public static Activity				mContext;

	public static void init(Activity context, GL10 gl) {
		TexturesManager.mContext = context;
		TexturesManager.mGl = gl;
	}

	public static int getLastLoadedTextureWidth() {
		return mLastLoadedTextureWidth;
	}

	public static int getLastLoadedTextureHeight() {
		return mLastLoadedTextureHeight;
	}

	/**
	 * Decodes as unscaled ARGB_8888 so there are exactly 4 bytes per source pixel; on decode
	 * failure it returns without updating the size fields or FilesManager.
	 */
	public static void loadTextureData(String tId) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// load texture from file:
		Bitmap bmp = getBitmapFromFile(tId, options);
		if (bmp == null)
			return;

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * bmp.getWidth() * bmp.getHeight());
		// Big-endian means each int written through the view puts its most significant byte first
		// in memory.
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		IntBuffer ib = byteBuffer.asIntBuffer();

		byteBuffer.position(0);

		mLastLoadedTextureWidth = bmp.getWidth();
		mLastLoadedTextureHeight = bmp.getHeight();

		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];

		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

		// ARGB -> RGBA
		for (int i = 0; i < pixels.length; i++) {
			// The rotate by 8 bits moves alpha to the low byte, and >>> keeps it from
			// sign-extending; for example 0x80FF2040 becomes 0xFF204080, stored as bytes FF 20 40
			// 80, which is R, G, B, A.
			ib.put((pixels[i] << 8) | (pixels[i] >>> 24));
		}

		// The int view advances only its own position, so the byte buffer is read from its start
		// and remaining() is 4 * width * height.
		byteBuffer.rewind();
		byteBuffer.position(0);

		byte[] tex = new byte[byteBuffer.remaining()];
		byteBuffer.get(tex);
		FilesManager.setJavaReturnedBytes(tex);
		return;
	}

	/**
	 * Rounds down to a power of two for 1 <= num < 2048 and returns exact powers unchanged, e.g.
	 * 600 gives 512 and 1500 gives 1024; num of 2048 or more comes back unchanged, and num below 1
	 * gives 1.
	 */
	public static int findClosestPOT(int num) {
		int result;

		result = num;
		for (int i = 1; i <= 1024; i *= 2) {
			if (i == num)
				break; // no need to resize
			if (i * 2 > num) {
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the whole bitmap as row-major ARGB ints with a stride equal to the width.
	 */
	public static int[] extractPixels(Bitmap src) {
		int x = 0, y = 0;
		int w = src.getWidth();
		int h = src.getHeight();
		int[] colors = new int[w * h];

		src.getPixels(colors, 0, w, x, y, w, h);
		return colors;
	}

	/**
	 * Uploads one mip level; with hasAlpha each ARGB pixel is repacked in place, e.g. on a
	 * little-endian device 0x80FF2040 becomes 0x804020FF, whose bytes FF 20 40 80 read as R, G, B,
	 * A.
	 */
	private static void myTexImage2D(GL10 gl, Bitmap bitmap, int level, boolean hasAlpha) {
		int[] pixels = extractPixels(bitmap);
		if (hasAlpha) {
			// reorder ARGB pixels into RGBA byte order.
			for (int i = pixels.length - 1; i >= 0; i--) {
				int p = pixels[i];
				int r = (p >> 16) & 0xFF;
				int g = (p >> 8) & 0xFF;
				int b = p & 0xFF;
				int a = p >> 24;
				if (IS_LITTLE_ENDIAN)
					pixels[i] = (a << 24) | (b << 16) | (g << 8) | r;
				else
					pixels[i] = (r << 24) | (g << 16) | (b << 8) | a;
			}
		}

		IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
		// and now upload it to GL
				gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
	}

	/**
	 * Takes colour from temp and alpha from tempAlpha's red channel; both bitmaps must hold width
	 * * height pixels, and width and height must match temp's size.
	 */
	private static void myTexImage2D_with_alpha(GL10 gl, Bitmap temp, Bitmap tempAlpha, int level, int width,
			int height) {
		int[] pixels = extractPixels(temp);
		int[] pixelsAlpha = extractPixels(tempAlpha);
		int[] outpixels = new int[pixels.length];

		int index = 0;
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++) {
				int p = pixels[index];
				int a2 = pixelsAlpha[index];
				int r = (p >> 16) & 0xFF;
				int g = (p >> 8) & 0xFF;
				int b = p & 0xFF;
				// alpha is taken from the red channel of the alpha bitmap
				int a = (a2 >> 16) & 0xFF;

				if (IS_LITTLE_ENDIAN)
					outpixels[(height - i - 1) * width + (j)] = (a << 24) | (b << 16) | (g << 8) | r;
				else
					outpixels[(height - i - 1) * width + (j)] = (r << 24) | (g << 16) | (b << 8) | a;
				index++;
			}

		IntBuffer pixelBuffer = IntBuffer.wrap(outpixels);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, GL10.GL_RGBA, temp.getWidth(), temp.getHeight(), 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, pixelBuffer);
		pixelBuffer.clear();

	}

	/**
	 * Returns 0 if either image fails to decode, otherwise the GL texture name holding colour plus
	 * external alpha.
	 */
	public static int loadTextureWithAlpha(String tId, String tIdAlpha) {

		int textures[] = null;
		Bitmap temp = getBitmapFromFile(tId, null);
		Bitmap tempAlpha = getBitmapFromFile(tIdAlpha, null);

		if (temp == null) {
			return 0;
		} else if (tempAlpha == null) {
			return 0;
		} else {

			{

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				textures = new int[1];
				textures[0] = -1;

				// Repeats glGenTextures until it writes a non-negative name over the -1 sentinel.
				while (textures[0] < 0) {
					mGl.glGenTextures(1, textures, 0);
				}

				mLastLoadedTextureWidth = temp.getWidth();
				mLastLoadedTextureHeight = temp.getHeight();

				mGl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
				mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
				mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

				// MODULATE multiplies the texture colour by the current colour when drawing.
				mGl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

				int _height = temp.getHeight();
				int _width = temp.getWidth();
				int _level = 0;

				// upload every mipmap level down to 1x1
				while (true) {
					myTexImage2D_with_alpha(mGl, temp, tempAlpha, _level, _width, _height);

					{
						if (_height == 1 && _width == 1)
							break;
						_width /= 2;
						_height /= 2;
						if (_width < 1)
							_width = 1;
						if (_height < 1)
							_height = 1;

						// Each level is scaled from the previous one, and the previous bitmap is
						// recycled at once to limit memory.
						Bitmap _temp = Bitmap.createScaledBitmap(temp, _width, _height, true);
						temp.recycle();
						temp = _temp;

						Bitmap _tempAlpha = Bitmap.createScaledBitmap(tempAlpha, _width, _height, true);
						tempAlpha.recycle();
						tempAlpha = _tempAlpha;

						++_level;
					}
				}

				temp.recycle();
				tempAlpha.recycle();

			}
		}

		return textures[0];
	}

	/**
	 * Returns 0 only when decoding fails; if an upload throws, the error is logged and the texture
	 * name is still returned with whatever levels were stored.
	 */
	public static int loadTexture(String tId) {

		int textures[] = null;
		Bitmap temp = getBitmapFromFile(tId, null);

		if (temp == null)
			return 0;

		textures = new int[1];
		textures[0] = -1;

		while (textures[0] < 0) {
			mGl.glGenTextures(1, textures, 0);
		}

		// flip vertically
		Matrix matrix = new Matrix();
		// Scaling y by -1 mirrors the image vertically before upload.
		matrix.postScale(1, -1);
		Bitmap bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
		mLastLoadedTextureWidth = temp.getWidth();
		mLastLoadedTextureHeight = temp.getHeight();
		temp.recycle();

		mGl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

		int _height = bmp.getHeight();
		int _width = bmp.getWidth();
		int _level = 0;

		try {
			while (true) {

				// Paths containing ".jpg" go through GLUtils with the bitmap's own format, while
				// all others go through the manual RGBA repacking.
				if (tId.contains(".jpg")) {
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, _level, bmp, 0);
				} else
					myTexImage2D(mGl, bmp, _level, true);

				if (_height == 1 && _width == 1)
					break;
				_width /= 2;
				_height /= 2;
				if (_width < 1)
					_width = 1;
				if (_height < 1)
					_height = 1;

				Bitmap _temp = Bitmap.createScaledBitmap(bmp, _width, _height, true);
				bmp.recycle();
				bmp = _temp;

				++_level;
			}

			bmp.recycle();

		} catch (Exception e) {
			Log.e("RRR", "RRR: loading texture", e);
		}

		return textures[0];
	}

	/**
	 * Prefix "assets" reads from the AssetManager, "internal/" from FilesManager's internal path,
	 * and anything else from its external path; replaceAll strips every match, not only the
	 * prefix. It returns null on any failure, and a null options object means default decoding.
	 */
	static Bitmap getBitmapFromFile(String tId, BitmapFactory.Options o) {
		Bitmap temp = null;

		if (tId.startsWith("assets")) {
			tId = tId.replaceAll("assets\\/", "");
			try {
				temp = BitmapFactory.decodeStream(mContext.getAssets().open(tId), null, o);
			} catch (Exception e) {

				Log.e("RRR", "RRR: Loading texture " + tId, e);
			}

		} else if (tId.startsWith("internal/")) {
			try {
				tId = tId.replaceAll("internal\\/", "");
				Log.v("", "java loading tex from internal: " + tId);
				File f = new File(FilesManager.getInternalMemoryPath(), tId);

				if (f.exists() && f.isFile()) {
					temp = BitmapFactory.decodeFile(f.getPath(), o);
				} else
					Log.e("RRR", "RRR: failed to load texture file from internal: " + tId);
			} catch (Exception e) {
				Log.e("RRR", "RRR: failed to load texture file from internal: " + tId);
			}
		} else {
			try {
				tId = tId.replaceAll("external\\/", "");
				Log.v("", "java loading tex from external: " + tId);
				File f = new File(FilesManager.getExternalMemoryPath(), tId);
				if (f.exists() && f.isFile()) {
					temp = BitmapFactory.decodeFile(f.getPath(), o);
				} else
					Log.e("RRR", "RRR: failed to load texture from external: " + tId);
			} catch (Exception e) {
				Log.e("RRR", "RRR: failed to load texture from external: " + tId);
			}
		}
		return temp;
	}

}
