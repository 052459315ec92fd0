/*
 * Turns each countdown tick delivered to this handler into either the finished get-code state or a
 * refreshed label on RegisterActivity's get-code button.
 */
package com.peltanex.nby.Activity;

import android.os.Handler;
import android.os.Message;

import com.peltanex.nby.R;

class CountdownHandler2 extends Handler {
  final RegisterActivity activity;

  CountdownHandler2(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    Object countdownTime = msg.obj;

    // msg.obj must be non-null. Only an Integer 0 ends the countdown, by switching to state 2. Any
    // other value, such as 45, is shown between the two label strings.
    if (countdownTime.equals(0)) {
      activity.setGetCodeState(2);
    } else {
      activity.getCodeButton.setText(
          activity.getString(R.string.get_code_str1) + countdownTime + activity.getString(R.string.get_code_str2));
    }
  }
}
