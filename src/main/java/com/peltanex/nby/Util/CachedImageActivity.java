/*
 * Activity base class that loads images into ImageViews through an in-memory soft-reference cache
 * keyed by file path or URL. displayImage serves a cache hit directly on the calling thread. On a
 * miss it blanks the view and starts ImageLoadThread, which decodes with decodeSampledBitmap,
 * stores the result through cacheBitmap and posts the callback through handler.
 */
package com.peltanex.nby.Util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CachedImageActivity extends Activity {
	/**
	 * Created with the activity, so posted callbacks run on the thread that constructed it, which
	 * for activities is the main thread.
	 */
	public Handler handler = new Handler();
	public final String logTag = this.getClass().getSimpleName();

	/**
	 * Values are SoftReferences to Bitmaps, so the garbage collector may clear entries under
	 * memory pressure. A cleared entry counts as a miss.
	 */
	private HashMap bitmapCache = new HashMap();

	public Bitmap decodeSampledBitmap(String path) throws IOException {
		BufferedInputStream bufferedStream = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bufferedStream, null, bitmapOptions);
		bufferedStream.close();

		int testTime = 0;
		// Same two-pass scheme with a 256-pixel limit. For example, 1024x768 needs shift 2, so
		// inSampleSize is 4 and the result is 256x192.
		int testSize = 256;
		while (bitmapOptions.outWidth >> testTime > testSize
				|| bitmapOptions.outHeight >> testTime > testSize) {
			testTime++;
		}

		bufferedStream = new BufferedInputStream(new FileInputStream(new File(
				path)));
		bitmapOptions.inSampleSize = (int) Math.pow(2, testTime);
		bitmapOptions.inJustDecodeBounds = false;
		Bitmap img = BitmapFactory.decodeStream(bufferedStream, null,
				bitmapOptions);
		bufferedStream.close();

		return img;
	}

	public void cacheBitmap(String url, Bitmap bitmap) {
		// Empty keys and null bitmaps are ignored. An existing key is replaced.
		if (!TextUtils.isEmpty(url) && bitmap != null) {
			SoftReference reference = new SoftReference(bitmap);
			bitmapCache.put(url, reference);
		}
	}

	public void displayImage(final ImageView target, final String file,
			final String url, final ImageLoadCallback callback) {
		if (TextUtils.isEmpty(file) && TextUtils.isEmpty(url))
			return;
		boolean localFile = false;
		String cacheUrl = null;
		// The file path takes priority as both cache key and source. So the same image loaded once
		// by path and once by URL is cached under two keys.
		if (!TextUtils.isEmpty(file)) {
			cacheUrl = file;
			localFile = true;
		} else if (!TextUtils.isEmpty(url)) {
			cacheUrl = url;
			localFile = false;
		} else {
			return;
		}

		if (bitmapCache.containsKey(cacheUrl)) {
			SoftReference reference = (SoftReference) bitmapCache.get(cacheUrl);
			Bitmap b = (Bitmap) reference.get();
			if (b != null) {
				if (callback != null) {
					// The callback receives url, not the cache key, even when the key is the file
					// path. It runs before the view is set.
					callback.onImageLoaded(target, b, url);
				}
				target.setImageBitmap(b);
				Log.d(logTag, "hit cache");
				return;
			}
		}
		// Cleared first so the view does not show a stale image while the thread loads.
		target.setImageBitmap(null);
		new ImageLoadThread(this, localFile, file, url, cacheUrl, callback,
				target).start();
	}
}
