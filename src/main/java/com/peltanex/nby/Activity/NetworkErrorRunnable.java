/*
 * Runs NetworkUtil.checkNetwork for RegisterActivity on a worker thread that is first given its
 * own Looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class NetworkErrorRunnable implements Runnable {
  final RegisterActivity activity;

  NetworkErrorRunnable(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Looper.prepare();
    NetworkUtil.checkNetwork(activity);
    // quitSafely comes before loop, so loop handles only messages already due and then returns
    // instead of blocking the thread.
    Looper.myLooper().quitSafely();
    Looper.loop();
  }
}
