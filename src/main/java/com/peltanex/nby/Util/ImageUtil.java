/*
 * Loads bitmaps from URLs through a file cache on external storage, and also decodes, downscales
 * and re-encodes images. loadBitmap maps the URL to a cache path and decodes that file if it
 * exists. Otherwise it downloads the bytes, decodes them with memory-saving options and saves the
 * result as PNG when storage is mounted, so later calls read the file. Network and I/O failures
 * are printed and surface as null results.
 */
package com.peltanex.nby.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
	public static Bitmap loadBitmap(String imageUrl) {
		Bitmap bitmap = null;

		// The cache key is only the text after the last '/', so a URL ending in /a/pic.png maps to
		// /mnt/sdcard/sampleapp/userimages/pic.png. Different URLs ending in the same name share
		// one cache file.
		String cachePath = getCachePath(imageUrl);

		if (fileExists(cachePath)) {
			bitmap = BitmapFactory.decodeFile(cachePath);
		} else {
			bitmap = cacheAndLoad(imageUrl, cachePath);
		}

		return bitmap;
	}

	private static Bitmap cacheAndLoad(String imageUrl, String cachePath) {
		Bitmap bitmap;
		bitmap = downloadBitmap(imageUrl);
		// Saving is skipped when storage is not mounted or the download gave null; the bitmap,
		// possibly null, is returned either way.
		if (android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState())) {
			if (bitmap != null) {
				saveBitmap(cachePath, bitmap);
			}
		}
		return bitmap;
	}

	public static Drawable decodeScaled(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int actualWidth = options.outWidth;
		int actualHeight = options.outHeight;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 1;

		// The zero checks guard the divisions and skip scaling when the bounds pass failed and
		// left 0.
		if (actualWidth != 0 && actualHeight != 0 && maxWidth != 0
				&& maxHeight != 0) {

			// Averages the width and height ratios with integer division: 2000x1000 into 500x500
			// gives (4+2)/2 = 3. BitmapFactory treats values below 1 as 1 and rounds others down
			// to a power of two, so 3 decodes at half size.
			int sampleSize = (actualWidth / maxWidth + actualHeight / maxHeight) / 2;
			options.inSampleSize = sampleSize;
		}
		options.inJustDecodeBounds = false;
		Drawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(path,
				options));
		return drawable;
	}

	private static void saveBitmap(String cachePath, Bitmap bitmap) {
		if (bitmap != null) {
			try {
				File file = new File(cachePath);
				if (!file.exists()) {
					ensureParentDir(cachePath);
				}
				FileOutputStream fos = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality argument 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

					fos.flush();
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads to the end of the stream in 1024-byte chunks and closes both streams before returning
	 * the collected bytes.
	 */
	private static byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inputStream.close();

		return outStream.toByteArray();
	}

	public static byte[] downloadBytes(String URL) {
		byte[] data = null;
		InputStream i = null;
		try {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(URL).openConnection();
				c.setDoInput(true);
				c.connect();
				// Only HTTP 200 yields data; any other status or any exception leaves null. The
				// finally block closes the stream again, which covers the exception path.
				if (c.getResponseCode() == 200) {
					i = c.getInputStream();
					data = readStream(i);
					i.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (i != null)
				try {
					i.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return data;
	}

	/**
	 * Only the bounds pass runs, so outWidth and outHeight are filled and no pixels are decoded.
	 */
	public final static BitmapFactory.Options getDecodeOptions(String imagePath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		return options;
	}

	private static boolean fileExists(String cachePath) {
		return new File(cachePath).exists();
	}

	/**
	 * An empty url gives "". A url without '/' has lastIndexOf -1, so substring(0) returns the
	 * whole url.
	 */
	private static String getFileName(String url) {
		int slashIndex = 0;
		String name = "";
		try {
			slashIndex = url.lastIndexOf('/');
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!url.equals("")) {
			name = url.substring(slashIndex + 1);
		}
		return name;
	}

	private static String getCachePath(String url) {

		return "/mnt/sdcard/sampleapp/userimages/" + getFileName(url);
	}

	/**
	 * Creates parent folders only when the last segment contains a dot, so
	 * ".../userimages/pic.png" gets its folders and a name without an extension gets none.
	 */
	private static void ensureParentDir(String newFile) {

		String fileName = getFileName(newFile);
		if (fileName.contains(".")) {
			String parent = newFile.substring(0, newFile.lastIndexOf('/'));
			File parentDir = new File(parent);
			parentDir.mkdirs();
		}
	}

	private static Bitmap downloadBitmap(String URL) {
		Bitmap bitmap = null;
		try {
			byte[] bytes = downloadBytes(URL);
			if (bytes != null) {
				int length = bytes.length;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inJustDecodeBounds = false;
				// Payloads over 200000 bytes decode at inSampleSize 2, which halves width and
				// height and keeps a quarter of the pixels. RGB_565 uses two bytes per pixel
				// against four for ARGB_8888.
				if (length > 200000) {
					options.inSampleSize = 2;
				}
				bitmap = BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * An empty buffer gives null without decoding; buffer itself must not be null, since its
	 * length is read first.
	 */
	public Bitmap decodeBytes(byte[] buffer) {
		Bitmap bitmap = null;
		if (buffer.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(buffer, 0,
					buffer.length);
		}
		return bitmap;
	}

	/**
	 * A null bitmap gives null rather than an empty array.
	 */
	public byte[] toPngBytes(Bitmap bitmap) {
		byte[] buffer = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			buffer = outputStream.toByteArray();
		}
		return buffer;
	}

}
