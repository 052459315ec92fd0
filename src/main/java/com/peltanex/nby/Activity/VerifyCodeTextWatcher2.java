/*
 * Saves each edit of the registration verify code under regverify_code. It re-checks the register
 * button when the code's length reaches 6.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.InputValidator;
import com.peltanex.nby.Util.PlaceholderUtil;
import com.peltanex.nby.Util.SharedDataUtil;

class VerifyCodeTextWatcher2 implements TextWatcher {
  final RegisterActivity activity;

  VerifyCodeTextWatcher2(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    if (s != null) {

      SharedDataUtil.putSharedData(activity, "regverify_code", s.toString());
      int srcLength = InputValidator.getLength(s.toString());
      new PlaceholderUtil();

      // Only a length of exactly 6 triggers the update. Typing the sixth character does, while
      // deleting back to 5 leaves the button as it was.
      if (srcLength == 6) {
        activity.updateRegisterButton();
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }


}
