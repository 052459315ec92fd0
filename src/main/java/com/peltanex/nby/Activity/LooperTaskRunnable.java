/*
 * Runs a network check for the fragment's activity on whatever thread executes this runnable. A
 * Looper is prepared for that thread before the check.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

/** 网络连接Looper循环加载任务 */
class LooperTaskRunnable implements Runnable {
    final FunPlayFragment fragment;

    LooperTaskRunnable(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Looper.prepare();
        NetworkUtil.checkNetwork(fragment.getActivity());
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
