/*
 * Puts a loaded bitmap into its ImageView only when the first extra parameter equals the view's
 * String tag. Otherwise it logs under the owning CameraSelectAdapter's tag and leaves the view
 * unchanged.
 */
package com.peltanex.nby.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.peltanex.nby.Util.ImageLoadCallback;

class BitmapMatchCallback implements ImageLoadCallback {

    final CameraSelectAdapter owner;

    BitmapMatchCallback(CameraSelectAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {

        if (imageView == null || bitmap == null) {
            Log.e(owner.tag, "callback, bmp null");
            return;
        }
        // params must hold at least one element, and the first must be a String, or the index or
        // cast throws.
        if (params[0] != null && ((String) params[0]).equals((String) imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        } else {
            Log.e(owner.tag, "callback, bmp not match");
        }
    }
}
