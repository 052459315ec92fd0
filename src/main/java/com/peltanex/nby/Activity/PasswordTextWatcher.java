/*
 * Refreshes both the get-code button and the register button on the lost-password activity
 * whenever the new-password field changes, so the button state follows that field.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 找回密码页新密码输入监听：刷新两个按钮
 */
class PasswordTextWatcher implements TextWatcher {
  final LostPasswordActivity activity;

  PasswordTextWatcher(LostPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Both buttons are refreshed because their state depends on this field as well as on the
    // others.
    activity.refreshGetCodeButton();
    activity.refreshRegisterButton();
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
