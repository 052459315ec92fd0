/*
 * Shows a tip dialog from a worker thread that has its own Looper. The dialog offers two target
 * screens, named by class-name strings, along with a title, a message and two button labels.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class PhoneRegisteredTipRunnable implements Runnable {
  final RegisterActivity activity;

  PhoneRegisteredTipRunnable(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Looper.prepare();
    NetworkUtil.showTipDialog(
        activity,
        "LoginActivity.class",
        "LostPasswordActivity.class",
        "温馨提示",
        "此手机号以被用户注册，您可以执行如下操作:",
        "直接登录",
        "找回密码");
    // Nothing here quits this Looper, so the thread stays inside loop after the dialog is
    // requested.
    Looper.loop();
  }
}
