/*
 * Keeps the phone number on the booking activity in step with its input field. Each change sets
 * activity.phoneCode and also stores the same text in shared data.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.SharedDataUtil;

/**
 * 预订页手机号输入监听：记下输入的手机号
 */
class PhoneTextWatcher implements TextWatcher {
  final BookEventActivity activity;

  PhoneTextWatcher(BookEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.phoneCode = s.toString();
    // Stored under the key book_phoneCode on every change, including when the field is cleared to
    // an empty string.
    SharedDataUtil.putSharedData(activity, "book_phoneCode", s.toString());
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
