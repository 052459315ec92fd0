/*
 * Runs NetworkUtil.checkNetwork for the lost-password activity from a worker thread.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

/**
 * 找回密码页无网络时的提示
 */
class NetworkCheckRunnable implements Runnable {
  final LostPasswordActivity activity;

  NetworkCheckRunnable(LostPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The worker thread gets its own Looper before checkNetwork is called on it.
    Looper.prepare();
    NetworkUtil.checkNetwork(activity);
    Looper.myLooper().quitSafely();
    Looper.loop();
  }
}
