/*
 * Runs the network check on a background thread, which needs its own Looper before
 * NetworkUtil.checkNetwork can show its notice.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

// 在子线程中准备 Looper 后显示无网络提示
class PublishLooperRunnable implements Runnable {
    final EditExperienceActivity activity;

    PublishLooperRunnable(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        NetworkUtil.checkNetwork(activity);
        // quitSafely is requested before loop(), so loop() returns after the messages already
        // queued instead of blocking the thread for good.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
