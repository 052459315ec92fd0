/*
 * Serializable entry with a selection flag, texts and an image URL. getBitmap decodes imageUrl
 * once and caches the result in a transient field, so the bitmap is never serialized and a failed
 * decode is retried on the next call.
 */
package com.peltanex.nby.Util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

public class ImageItem implements Serializable {
	public boolean selected = false;
	public String title;
	public String subtitle;
	public String imageUrl;

	private transient Bitmap cachedBitmap;

	public String getImageUrl() {
		return imageUrl;
	}

	public Bitmap getBitmap() {
		if (cachedBitmap != null)
			return cachedBitmap;
		try {
			cachedBitmap = BitmapFileDecoder.decodeSampledBitmap(imageUrl);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return cachedBitmap;
	}
}
