/*
 * Calls NetworkUtil.checkNetwork for the list activity on a thread that has its own Looper
 * prepared.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

/**
 * 全部活动体验列表的背景任务
 *
 */
class AllExperienceBackgroundRunnable implements Runnable {
    final AllExperienceListActivity activity;

    AllExperienceBackgroundRunnable(AllExperienceListActivity allExperienceListActivity) {
        activity = allExperienceListActivity;
    }

    @Override
    public void run() {
        Looper.prepare();
        NetworkUtil.checkNetwork(activity);
        // Quitting safely before loop() makes loop() deliver only already-due messages and then
        // return, so the thread ends.
        Looper.myLooper().quitSafely();
        Looper.loop();//进入循环
    }
}
