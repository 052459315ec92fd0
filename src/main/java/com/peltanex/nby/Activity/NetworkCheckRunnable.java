package com.peltanex.nby.Activity;

import android.os.Handler;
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
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        NetworkUtil.checkNetwork(activity);
      }
    });
  }
}
