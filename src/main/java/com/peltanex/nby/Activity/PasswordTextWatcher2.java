/*
 * Re-evaluates the register button on RegisterActivity each time the password text changes. Only
 * onTextChanged acts, and only when the text is non-null; the other two callbacks are empty.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher2 implements TextWatcher {
  final RegisterActivity activity;

  PasswordTextWatcher2(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s != null) {
      activity.updateRegisterButton();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
