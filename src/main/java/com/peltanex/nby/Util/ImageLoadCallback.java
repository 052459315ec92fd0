/*
 * Receives a loaded bitmap with its target view. Callers here pass the source URL as the single
 * extra.
 */
package com.peltanex.nby.Util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
	void onImageLoaded(ImageView target, Bitmap bitmap, Object... extras);
}
