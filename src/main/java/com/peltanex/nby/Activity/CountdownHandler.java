/*
 * Runs on the lost-password screen's message handler and takes the remaining seconds from msg.obj,
 * sent by CountdownRunnable.
 */
package com.peltanex.nby.Activity;

import android.os.Handler;
import android.os.Message;

import com.peltanex.nby.R;

/**
 * 找回密码页的倒计时显示：到 0 时恢复获取验证码按钮
 */
class CountdownHandler extends Handler {
  final LostPasswordActivity activity;

  CountdownHandler(LostPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // msg.obj holds an Integer, and equals(0) compares it with a boxed Integer 0. At 0 the
    // get-code button state is set to 2. Otherwise the text reads str1 + 42 + str2 for 42 seconds
    // left.
    if (msg.obj.equals(0)) {
      activity.setGetCodeState(2);
    } else {
      activity.getCodeButton.setText(
          activity.getString(R.string.get_code_str1) + msg.obj + activity.getString(R.string.get_code_str2));
    }
  }
}
