/*
 * Counts down a verification-code wait by sending the remaining seconds to the registration or
 * lost-password screen's handler, one message per second, on whatever thread runs it.
 */
package com.peltanex.nby.Activity;

import android.os.Handler;

/**
 * 验证码倒计时：每秒向页面的 Handler 发送剩余秒数，直到 0
 */
class CountdownRunnable implements Runnable {
  final Handler handler;

  CountdownRunnable(RegisterActivity activity) {
    this.handler = activity.uiHandler;
  }

  CountdownRunnable(LostPasswordActivity activity) {
    this.handler = activity.messageHandler;
  }

  @Override
  public void run() {
    // Sends 61 messages, from 60 down to 0, with a one-second sleep after each. An interrupt
    // returns at once, so the final 0 may never be sent.
    for (int i = 60; i >= 0; i--) {
      handler.sendMessage(handler.obtainMessage(0, Integer.valueOf(i)));
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
