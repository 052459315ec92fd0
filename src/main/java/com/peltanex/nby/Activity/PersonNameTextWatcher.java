/*
 * Keeps the booker name on the booking activity in step with its input field. Each change updates
 * activity.personName and also stores the same text in shared data.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.SharedDataUtil;

/**
 * 预订页预订人输入监听：记下输入的预订人
 */
class PersonNameTextWatcher implements TextWatcher {
  final BookEventActivity activity;

  PersonNameTextWatcher(BookEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.personName = s.toString();
    // Stored under the key book_PersonName on every keystroke, not only when the field loses
    // focus.
    SharedDataUtil.putSharedData(activity, "book_PersonName", s.toString());
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
