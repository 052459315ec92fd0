/*
 * Runs one of three password-recovery requests in the background and reports the result on the
 * lost-password screen. The caller passes a list in which element 0 is the phone number and
 * element 1 picks the request: "phone" checks the number, "getcode" asks for a code, and any other
 * value resets the password using elements 2 and 3. doInBackground saves that choice in type, and
 * onPostExecute later runs on the UI thread and reads the JSON Message according to it.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.Util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码的服务端请求：[手机号,"phone"] 查是否已注册，[手机号,"getcode"] 发验证码，
 * [手机号,"lostpassword",验证码,新密码] 重置密码
 */
class LostPasswordTask extends AsyncTask {
  final LostPasswordActivity activity;
  /**
   * Set in doInBackground before the network check, so it is still set when a null result reaches
   * onPostExecute, which branches on it.
   */
  private String type;

  LostPasswordTask(LostPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // The first argument must be a List<String>, and element 0 is the phone number in every
    // branch.
    List<String> list = (List<String>) params[0];
    type = list.get(1);
    // With no network the task returns null, and onPostExecute passes that case to
    // NetworkUtil.checkNetwork.
    if (!NetworkUtil.isNetworkAvailable(activity)) {
      return null;
    }
    SignedRequest request = new SignedRequest();
    if (type.equals("phone")) {
      request.putParam("phone", list.get(0));
      request.setUrl("http://api.travelapp.example/api/1/Users/IsPhone");
    } else if (type.equals("getcode")) {
      request.putParam("phoneCode", list.get(0));
      request.putParam("type", "找回密码");
      request.setUrl("http://api.travelapp.example/api/1/Users/SendMessage");
    } else {
      request.putParam("phoneCode", list.get(0));
      request.putParam("verifyCode", list.get(2));
      // The new password from element 3 is not sent as typed: it goes through TokenUtil.md5 and is
      // upper-cased first.
      request.putParam("passwordMD5", TokenUtil.md5(list.get(3)).toUpperCase());
      request.setUrl("http://api.travelapp.example/api/1/Users/ResetPassword");
    }
    return request.fetchResponse();
  }

  @Override
  protected void onPostExecute(Object result) {
    // Only the reset request dismisses the dialog, and this runs before the null check so the
    // dialog also closes when the request failed.
    if (type.equals("lostpassword")) {
      activity.progressDialog.dismiss();
    }
    if (result == null) {
      NetworkUtil.checkNetwork(activity);
      return;
    }
    try {
      JSONObject json = new JSONObject((String) result);
      String message = json.getString("Message");
      if (type.equals("phone")) {
        // Only a non-matching Message produces a toast, so a registered number gives no feedback.
        if (!message.equals("有")) {
          ToastUtil.showToast(activity, activity.getString(R.string.lost_password_phone_unregistered));
        }
      } else if (type.equals("getcode")) {
        if (!message.equals("成功")) {
          // Shows the Error field when the reply has one and the Message text when it does not.
          ToastUtil.showToast(activity, json.optString("Error", message));
        }
      } else if (message.equals("成功")) {
        ToastUtil.showToast(activity, activity.getString(R.string.lost_password_succeed));
        activity.finish();
      } else {
        ToastUtil.showToast(activity, message);
      }
    } catch (JSONException e) {
      // A reply that is not valid JSON is only logged and the user sees no message.
      e.printStackTrace();
    }
  }
}
