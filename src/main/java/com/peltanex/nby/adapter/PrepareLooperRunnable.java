/*
 * Runs the network check against ExperienceAdapter's activity on a thread given its own Looper;
 * calling quitSafely before loop lets loop deliver the messages already queued and then return.
 */
package com.peltanex.nby.adapter;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

/**
 * 无网络时在带Looper的线程中提示
 */
class PrepareLooperRunnable implements Runnable {
    final ExperienceAdapter owner;

    PrepareLooperRunnable(ExperienceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        NetworkUtil.checkNetwork(owner.activity);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
