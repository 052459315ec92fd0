/*
 * Background loader started by CachedImageActivity.displayImage on a cache miss. It decodes the
 * image and falls back to a shared default bitmap on any failure. It then stores the result in the
 * owner's cache and posts the callback to the owner's handler.
 */
package com.peltanex.nby.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.peltanex.nby.Activity.AddExperenceTableActivity;

class ImageLoadThread extends Thread {
	/**
	 * Written on this thread and read by ImageLoadCallbackRunnable after the post.
	 */
	Bitmap bitmap;
	final CachedImageActivity owner;
	final boolean useFile;
	final String filePath;
	final String url;
	final String cacheKey;
	final ImageLoadCallback callback;
	final ImageView target;

	ImageLoadThread(CachedImageActivity owner, boolean useFile,
			String filePath, String url, String cacheKey,
			ImageLoadCallback callback, ImageView target) {
		super();
		this.owner = owner;
		this.useFile = useFile;
		this.filePath = filePath;
		this.url = url;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.target = target;
	}

	@Override
	public void run() {
		try {
			if (useFile) {
				bitmap = BitmapFactory.decodeFile(filePath);
				if (bitmap == null) {
					// If decoding the file fails, it retries through the owner's sampled decoder,
					// passing url as the path.
					bitmap = owner.decodeSampledBitmap(url);
				}
			} else {
				bitmap = owner.decodeSampledBitmap(url);
			}
		} catch (Exception e) {
			// 解码失败时下面使用默认图片
		}

		if (bitmap == null) {
			// The default bitmap is cached under the key as well, so later hits return it until
			// the entry is replaced or cleared.
			bitmap = AddExperenceTableActivity.defaultBitmap;
		}
		owner.cacheBitmap(cacheKey, bitmap);
		// Without a callback, nothing sets the image on target; the bitmap only lands in the
		// cache.
		if (callback != null) {
			owner.handler.post(new ImageLoadCallbackRunnable(this));
		}
	}
}
