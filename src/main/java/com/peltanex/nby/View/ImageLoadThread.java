/*
 * Background thread that loads one URL's drawable and caches it in the owner's softCache under
 * that URL as a SoftReference, so memory pressure can reclaim it. It then posts the drawable to
 * the handler as message 0, with the drawable as obj.
 */
package com.peltanex.nby.View;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread {
    final Handler handler;
    final String url;
    final ImageLoader owner;

    ImageLoadThread(ImageLoader owner, String url, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = com.peltanex.nby.ImageLoad.ImageLoader.loadDrawable(url,"",0);
        owner.softCache.put(url, new SoftReference<Drawable>(drawable));
        Message msg = handler.obtainMessage(0, drawable);
        handler.sendMessage(msg);
    }
}
