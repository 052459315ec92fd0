/*
 * Applies for a refund on a background thread by sending user, order and signing fields in a
 * SignedRequest. It then switches RefundEventActivity between its refund form and an error row. On
 * success, the returned transaction's ID and Amount are copied into refundTimes and maxMoney,
 * which RefundSubmitTask later reads. execute must be given a String array because doInBackground
 * casts to String[], although the values are never read.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.peltanex.nby.Util.SignedRequest;

import org.json.JSONException;
import org.json.JSONObject;

class RefundEventTask extends AsyncTask {
  final RefundEventActivity activity;

  RefundEventTask(RefundEventActivity activity) {
    this.activity = activity;
  }

  protected String applyRefund(String... params) {
    SignedRequest request = new SignedRequest();
    request.putParam("userID", activity.userId);
    request.putParam("id", activity.orderId);
    request.putParam("unix", activity.dateText);
    request.putParam("signKey", activity.dateTimeText);
    request.setUrl("http://api.travelapp.example/api/1/FunPlaceOrder/EventApplyRefundment");
    // An empty response leaves this empty, and showRefundResult then shows the error row with no
    // text.
    String result = "";

    String response = request.fetchResponse();

    if (!TextUtils.isEmpty(response)) {
      try {

        JSONObject jsonResult = new JSONObject(response);

        result = jsonResult.get("Message").toString();

        if (result.equals("成功")) {
          // TTransaction is turned into a string and parsed again, which works whether the server
          // sends an object or a JSON string.
          JSONObject jsonObject = new JSONObject(jsonResult.get("TTransaction").toString());

          activity.refundTimes = jsonObject.getInt("ID");
          activity.maxMoney = jsonObject.getDouble("Amount");

          result = "成功";
        }

      } catch (JSONException e) {
        result = "申请退款时，系统错误，请点击重试";
        e.printStackTrace();
      }
    }

    return result;
  }

  protected void showRefundResult(String data) {
    if (data.equals("成功")) {
      activity.refundLayout.setVisibility(View.VISIBLE);
      activity.dataLoadLayout.setVisibility(View.GONE);
      activity.dataLoadLayout.setOnClickListener(null);
    } else {
      activity.refundLayout.setVisibility(View.GONE);
      activity.dataLoadLayout.setVisibility(View.VISIBLE);
      activity.refreshDataView.setText(data);
      // The activity handles taps on the error row; on success this listener is removed instead.
      activity.dataLoadLayout.setOnClickListener(activity);
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return applyRefund((String[]) params);
  }

  @Override
  protected void onPostExecute(Object o) {
    showRefundResult((String) o);
  }
}
