/*
 * Runs the network check for the experience list screen on a worker thread that gets its own
 * short-lived Looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class ExperienceListLoaderRunnable implements Runnable {

    final ActivityExperienceListActivity activity;

    ExperienceListLoaderRunnable(ActivityExperienceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        NetworkUtil.checkNetwork(this.activity);
        // Calling quitSafely before loop makes loop deliver only messages already due, then
        // return, so the thread ends.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
