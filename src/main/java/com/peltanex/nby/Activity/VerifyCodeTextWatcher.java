/*
 * Stores the verification code from the lost-password screen in shared data on every change. It
 * then refreshes only the register button, because the get-code button does not depend on this
 * field.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.SharedDataUtil;

/**
 * 找回密码页验证码输入监听：保存验证码并刷新提交按钮
 */
class VerifyCodeTextWatcher implements TextWatcher {
  final LostPasswordActivity activity;

  VerifyCodeTextWatcher(LostPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Saved under the key lostverify_code; the activity field is not updated here.
    SharedDataUtil.putSharedData(activity, "lostverify_code", s.toString());
    activity.refreshRegisterButton();
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
