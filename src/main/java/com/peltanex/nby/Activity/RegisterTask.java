/*
 * Makes one registration server call in the background and maps the answer to a short code, which
 * handleResult turns into UI changes on RegisterActivity. The caller passes a list: index 1 picks
 * the call (nickname, phone, getcode or reg), and index 0 holds the value to send. The reg call
 * also needs a verify code at index 2 and a password at index 3. Each call sets
 * activity.canSubmit. On error it may leave a message in unusedValue or unusedText for
 * handleResult to toast.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.ReservedHolder;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.Util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends AsyncTask {
  final RegisterActivity activity;

  public RegisterTask(RegisterActivity activity) {
    this.activity = activity;
  }

  /**
   * Every path assigns a non-null code, which the string switch in handleResult needs. With no
   * network it returns network before building any request.
   */
  protected String submitRequest(List<String>... params) {
    String result = null;

    if (!NetworkUtil.isNetworkAvailable(activity)) {
      result = "network";
    } else {
      SignedRequest request = new SignedRequest();
      String subValue = params[0].get(0).toString();
      String type = params[0].get(1).toString();

      switch (type) {
        case "nickname": {
          request.putParam("userName", subValue);
          request.setUrl("http://api.travelapp.example/api/1/Users/CheckName");
          String response = request.fetchResponse();
          // A reply that is not valid JSON or has no Message key yields an empty code, which
          // handleResult ignores.
          try {
            JSONObject jsonResult = new JSONObject(response);

            Object isUsed = jsonResult.get("Message");

            if (isUsed.equals("已被占用")) {
              activity.canSubmit = false;
              result = "nicknameerror";
            } else {
              activity.canSubmit = true;
              result = "nicknameSCUESS";
            }

          } catch (JSONException e) {
            result = "";
            e.printStackTrace();
          }
          break;
        }

        case "phone": {
          request.putParam("phone", subValue);
          request.setUrl("http://api.travelapp.example/api/1/Users/IsPhone");
          String response = request.fetchResponse();
          try {
            JSONObject jsonResult = new JSONObject(response);

            Object isUsed = jsonResult.get("Message");

            // When the message is 有, canSubmit becomes false and the code is phoneSCUESS. Any
            // other message sets canSubmit true and yields phoneerror.
            if (isUsed.equals("有")) {
              activity.canSubmit = false;
              result = "phoneSCUESS";
            } else {
              activity.canSubmit = true;
              result = "phoneerror";
            }

          } catch (JSONException e) {
            result = "";
            e.printStackTrace();
          }
          break;
        }

        case "getcode": {

          request.putParam("phoneCode", subValue);
          request.putParam("type", "注册");
          request.setUrl("http://api.travelapp.example/api/1/Users/SendMessage");

          String response = request.fetchResponse();

          try {
            JSONObject jsonResult = new JSONObject(response);

            Object subResult = jsonResult.get("Message");

            if (subResult.equals("成功")) {
              activity.canSubmit = true;
              result = "getcodeSCUESS";
            } else {
              activity.canSubmit = false;
              // The server's Error text is kept so that handleResult can toast it for
              // getcodeerror.
              activity.unusedValue = jsonResult.get("Error").toString();
              result = "getcodeerror";
            }

          } catch (JSONException e) {
            result = "";
            e.printStackTrace();
          }
          break;
        }

        case "reg": {
          // The password is MD5-hashed and upper-cased. The same digest is sent and, on success,
          // stored under U_password.
          String subValue2 = TokenUtil.md5(params[0].get(3).toString()).toUpperCase();
          String subValue3 = params[0].get(2).toString();

          request.putParam("phoneCode", subValue);
          request.putParam("verifyCode", subValue3);
          request.putParam("passwordMD5", subValue2);
          request.setUrl("http://api.travelapp.example/api/1/Users/Register");

          String response = request.fetchResponse();

          try {
            JSONObject jsonResult = new JSONObject(response);

            Object subResult = jsonResult.get("Message");

            if (subResult.equals("成功")) {
              activity.canSubmit = true;

              // On success, the new account's id, photo URL, type, nickname and password digest
              // are written to the funplay_user preferences.
              activity.userPrefs =
                  PreferenceStore.create((Activity) activity.activityContext, "funplay_user");
              activity.userPrefs.put("uid", jsonResult.getInt("UserID") + "");
              new ReservedHolder();
              new ReservedHolder();
              activity.userPrefs.put("U_HeadUrl", "http://file.travelapp.example/userphoto/cut80/"
                  + jsonResult.getString("SmallPhoto"));
              activity.userPrefs.put("u_type", "normal");
              activity.userPrefs.put("u_name", jsonResult.getString("NickName"));
              activity.userPrefs.put("U_password", subValue2);

              result = "regSCUESS";

            } else {
              activity.canSubmit = false;
              activity.unusedText = jsonResult.get("Message").toString();
              result = "regerror";
            }

          } catch (JSONException e) {
            // An unparsable reply is reported as regerror with the app's network-connection
            // string, so the progress dialog is still closed.
            activity.canSubmit = false;
            activity.unusedText = activity.getString(R.string.nby_pub_net_connect);
            result = "regerror";
            e.printStackTrace();
          }

          break;
        }

        default:
          result = "";
          break;
      }
    }

    return result;
  }

  /**
   * Both reg codes assume progressDialog is non-null. An empty code, getcodeSCUESS and
   * nicknameSCUESS change nothing.
   */
  protected void handleResult(String errorType) {
    switch (errorType) {
      case "nicknameerror":
        ToastUtil.showToast(
            activity,
            activity.getResources().getString(R.string.mynickname_hint_error2));
        break;

      case "phoneerror":
        activity.setGetCodeState(0);
        break;

      case "regerror":
        activity.progressDialog.hide();
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity, activity.unusedText);
        break;
      case "getcodeerror":
        ToastUtil.showToast(activity, activity.unusedValue);
        break;
      case "network":
        NetworkUtil.checkNetwork(activity);
        break;
      case "regSCUESS":
        activity.progressDialog.hide();
        activity.progressDialog.dismiss();
        activity.finish();
        break;
      case "phoneSCUESS":
        // Unlike phoneerror, this code also starts the activity's delayRunnable on a new thread
        // before resetting the get-code state to 0.
        new Thread(activity.delayRunnable).start();
        activity.setGetCodeState(0);
        break;
      case "getcodeSCUESS":
        break;
      case "nicknameSCUESS":

        break;
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // params must be an array of List, as PhoneTextWatcher3 passes, or this cast fails.
    return submitRequest((List<String>[]) params);
  }

  @Override
  protected void onPostExecute(Object o) {
    handleResult((String) o);
  }
}
