/*
 * Decodes an image file downsampled by a power of two, so that neither side exceeds 1000 pixels. A
 * bounds-only pass reads the dimensions, then the file is reopened for the real decode.
 */
package com.peltanex.nby.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapFileDecoder {
	public static int decodeCount = 0;
	public static ArrayList cachedBitmaps = new ArrayList();

	public static Bitmap decodeSampledBitmap(String path) throws IOException {
		BufferedInputStream bufferedStream = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bufferedStream, null, bitmapOptions);
		bufferedStream.close();

		// Finds the smallest shift that fits. For example, 3000x2000 needs shift 2 (750x500),
		// giving inSampleSize 4.
		int testTime = 0;
		int testSize = 1000;
		while (bitmapOptions.outWidth >> testTime > testSize
				|| bitmapOptions.outHeight >> testTime > testSize) {
			testTime++;
		}

		// The first stream was consumed by the bounds pass, so a new one is opened.
		bufferedStream = new BufferedInputStream(new FileInputStream(new File(
				path)));
		bitmapOptions.inSampleSize = (int) Math.pow(2, testTime);
		bitmapOptions.inJustDecodeBounds = false;
		Bitmap img = BitmapFactory.decodeStream(bufferedStream, null,
				bitmapOptions);
		bufferedStream.close();

		// Null when BitmapFactory cannot decode the file. A file that cannot be opened throws
		// instead.
		return img;
	}
}
