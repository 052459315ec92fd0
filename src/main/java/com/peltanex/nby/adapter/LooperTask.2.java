package com.peltanex.nby.adapter;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class LooperTask implements Runnable {
    final CommentAdapter2 adapter;

    LooperTask(CommentAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Preparing a Looper lets checkNetwork use one off the main thread. loop() then keeps this
        // thread running until the looper quits.
        Looper.prepare();
        NetworkUtil.checkNetwork(this.adapter.activity);
        Looper.loop();
    }
}
