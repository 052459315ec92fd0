/*
 * Watches the registration phone field and saves each edit under regphonecode. Once the text is
 * exactly 11 characters long, it is validated and, when the network is available, checked on the
 * server through RegisterTask.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.SharedDataUtil;

import java.util.ArrayList;
import java.util.List;

class PhoneTextWatcher3 implements TextWatcher {
  final RegisterActivity activity;

  PhoneTextWatcher3(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    SharedDataUtil.putSharedData(activity, "regphonecode", s.toString());
    // Only a length of 11 triggers a check; 10 or 12 characters just store the text.
    if (s.toString().length() == 11) {

      if (AppInfoUtil.isMobileNumber(s.toString())) {
        activity.setGetCodeState(0);

        if (NetworkUtil.isNetworkAvailable(activity)) {

          RegisterTask task = new RegisterTask(activity);

          List<String> params = new ArrayList<String>();
          // RegisterTask reads index 0 as the value and index 1 as the request type.
          params.add(0, s.toString());
          params.add(1, "phone");

          task.execute(new List[]{params});
        } else {
          // Without a network, the activity's offlineRunnable runs on a new thread in place of the
          // server check.
          new Thread(activity.offlineRunnable).start();
        }


      } else {
        activity.setGetCodeState(4);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
