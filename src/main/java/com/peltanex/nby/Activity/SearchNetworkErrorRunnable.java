/*
 * Runs NetworkUtil.checkNetwork for SearchNewActivity on a worker thread that is first given its
 * own Looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class SearchNetworkErrorRunnable implements Runnable {
  final SearchNewActivity activity;

  SearchNetworkErrorRunnable(SearchNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Looper.prepare();
    NetworkUtil.checkNetwork(activity);
    // quitSafely comes before loop, so loop handles only messages already due and then returns.
    Looper.myLooper().quitSafely();
    Looper.loop();
  }
}
