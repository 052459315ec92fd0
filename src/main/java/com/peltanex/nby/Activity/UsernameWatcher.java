/*
 * Copies the login name field into LoginActivity.loginName on every change and also stores it in
 * shared data, so the text is kept outside the field.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.SharedDataUtil;

/**
 * 登录页输入监听：记下输入的登录名
 */
class UsernameWatcher implements TextWatcher {
  final LoginActivity activity;

  UsernameWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.loginName = s.toString();
    // Stored under the key loginname on every keystroke, including when the field becomes empty.
    SharedDataUtil.putSharedData(activity, "loginname", s.toString());
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
