/*
 * Main-thread callbacks for loadAsync results, keyed by the caller's index.
 */
package com.peltanex.nby.ImageLoad;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onFailure(Integer index);

    void onLoaded(Integer index, Drawable drawable, String tag);
}
