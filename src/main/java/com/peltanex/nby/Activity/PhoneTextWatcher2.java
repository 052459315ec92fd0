/*
 * Watches the phone field on the lost-password screen. Every change refreshes both buttons. A
 * number that is exactly 11 characters long and passes the mobile-number check also starts a
 * LostPasswordTask "phone" request, or runs the activity's phoneLoader when there is no network.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码页手机号输入监听：刷新按钮，输满 11 位的手机号时向服务端确认已注册
 */
class PhoneTextWatcher2 implements TextWatcher {
  final LostPasswordActivity activity;

  PhoneTextWatcher2(LostPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.refreshGetCodeButton();
    activity.refreshRegisterButton();
    // Shorter or longer text, or 11 characters that fail AppInfoUtil.isMobileNumber, only
    // refreshes the buttons.
    if (s.length() == 11 && AppInfoUtil.isMobileNumber(s.toString())) {
      if (NetworkUtil.isNetworkAvailable(activity)) {
        List<String> params = new ArrayList<String>();
        // Index 0 holds the number and index 1 holds the request kind that LostPasswordTask
        // switches on.
        params.add(0, s.toString());
        params.add(1, "phone");
        new LostPasswordTask(activity).execute(new List[]{params});
      } else {
        // With no network, no request is sent; the activity's phoneLoader runs on a new thread.
        new Thread(activity.phoneLoader).start();
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
