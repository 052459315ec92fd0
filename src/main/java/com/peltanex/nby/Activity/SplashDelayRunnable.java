/*
 * Waits two seconds on a worker thread, then sends a message with what 0 and obj 0 to
 * SceneryActivity's uiHandler.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;
import android.os.Message;

class SplashDelayRunnable implements Runnable {
  final SceneryActivity activity;

  SplashDelayRunnable(SceneryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    Looper.prepare();

    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    Message message = activity.uiHandler.obtainMessage(0, 0);
    message.sendToTarget();

    Looper.myLooper().quit();
    Looper.loop();
  }
}
