package com.peltanex.nby.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a Drawable on an ImageLoadThread and hands it to the callback through an ImageLoadHandler
 * on the calling thread. A drawable still in softCache is handed over and returned at once.
 */
public class ImageLoader {

	Map<String, SoftReference<Drawable>> softCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public Drawable loadImage(String url, ImageView view, ImageLoadCallback callback) {
		SoftReference<Drawable> ref = softCache.get(url);
		Drawable cached = ref == null ? null : ref.get();
		if (cached != null) {
			callback.onImageReady(view, cached);
			return cached;
		}
		new ImageLoadThread(this, url, new ImageLoadHandler(this, callback, view)).start();
		return null;
	}
}
