/*
 * Delivers a drawable produced by ImageLoadThread to the callback: each message's obj is cast to
 * Drawable and passed with the stored ImageView to onImageReady, on the thread whose Looper the
 * Handler was bound to when it was constructed.
 */
package com.peltanex.nby.View;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
    final ImageLoadCallback callback;
    final ImageView imageView;
    final ImageLoader owner;

    ImageLoadHandler(ImageLoader owner, ImageLoadCallback callback, ImageView imageView) {
        this.owner = owner;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        callback.onImageReady(imageView, (Drawable)msg.obj);
    }
}
