/*
 * Main-thread Runnable that loadAndDeliver posts after a fresh load. It passes the drawable, which
 * may be null, and its type tag to onLoaded only while the owner is running, so results arriving
 * during a pause are dropped.
 */
package com.peltanex.nby.ImageLoad;

import android.graphics.drawable.Drawable;

class ReloadNotifier implements Runnable {
    final ImageLoader owner;
    final ImageLoadCallback callback;
    final Drawable drawable;
    final Integer index;
    final String tag;

    ReloadNotifier(ImageLoader owner, ImageLoadCallback callback, Integer index, Drawable drawable, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.index = index;
        this.drawable = drawable;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (this.owner.running) {
            this.callback.onLoaded(this.index, this.drawable, this.tag);
        }
    }
}
