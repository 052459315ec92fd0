/*
 * Runs a network check for the adapter's activity on a thread that is given its own Looper.
 */
package com.peltanex.nby.adapter;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class LooperTask2 implements Runnable {
    final CommentAdapter2 adapter;

    LooperTask2(CommentAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Looper.prepare();
        NetworkUtil.checkNetwork(this.adapter.activity);
        // Calling quitSafely before loop lets loop return once the already-due messages are
        // handled, instead of blocking the thread.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
