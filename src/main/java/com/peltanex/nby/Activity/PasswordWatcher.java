/*
 * Copies the login password field into LoginActivity.password on every change. Unlike the login
 * name, the password is not written to shared data.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录页输入监听：记下输入的密码
 */
class PasswordWatcher implements TextWatcher {
  final LoginActivity activity;

  PasswordWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The whole current text is copied each time, so the field holds the latest value even after
    // deletions.
    activity.password = s.toString();
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
