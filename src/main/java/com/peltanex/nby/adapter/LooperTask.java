/*
 * Runs on a new thread that FunPlayClickListener2 starts when no network is available. It prepares
 * a Looper and then calls NetworkUtil.checkNetwork with the adapter's activity.
 */
package com.peltanex.nby.adapter;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class LooperTask implements Runnable {

    final FunPlayAdapter2 adapter;

    LooperTask(FunPlayAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Looper.prepare();
        NetworkUtil.checkNetwork(adapter.activity);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
