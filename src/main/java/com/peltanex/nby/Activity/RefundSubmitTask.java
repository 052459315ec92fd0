/*
 * Submits the refund form as a POST with the record ID from refundTimes, the order ID, the entered
 * amount and reason, and the signing fields, then reads the server's Message. Only the exact text
 * 退款成功 counts as success. In that case the submit button is locked, result code 4 is returned with
 * the order ID under orderid, and the activity closes. Any other text is shown under the form and
 * the button stays clickable. This includes an empty text from a blank response and the fallback
 * for unparsable JSON.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class RefundSubmitTask extends AsyncTask {

  final RefundEventActivity activity;

  RefundSubmitTask(RefundEventActivity activity) {
    this.activity = activity;
  }

  protected String submitRefund(String... params) {

    List<NameValuePair> parameters = new ArrayList<NameValuePair>();

    // refundTimes is filled in by RefundEventTask on a successful application, so that task must
    // succeed before a submit can carry a real record ID.
    parameters.add(new BasicNameValuePair("param1", activity.refundTimes + ""));
    parameters.add(new BasicNameValuePair("param2", activity.orderId));
    parameters.add(new BasicNameValuePair("param3", activity.moneyEdit.getText().toString()));
    parameters.add(new BasicNameValuePair("param4", activity.reasonEdit.getText().toString()));
    parameters.add(new BasicNameValuePair("signKey", activity.dateTimeText));
    parameters.add(new BasicNameValuePair("unix", activity.dateText));
    parameters.add(new BasicNameValuePair("userID", activity.userId));

    String url = "http://api.travelapp.example/api/1/FunPlaceOrder/EventApplyRefundment";

    String urlResult = NetworkUtil.postForm(parameters, url);

    String result = "";
    if (!TextUtils.isEmpty(urlResult)) {
      JSONObject jsonResult;
      try {
        jsonResult = new JSONObject(urlResult);

        result = jsonResult.get("Message").toString();

      } catch (JSONException e) {
        result = "申请退款时，系统错误，请重试";
        e.printStackTrace();
      }
    }

    return result;
  }

  protected void showSubmitResult(String refundResult) {

    if (refundResult.equals("退款成功")) {
      activity.submitLayout.setOnClickListener(null);
      activity.submitLayout.setBackgroundResource(R.color.d8d8d8);
      activity.refundErrorLayout.setVisibility(View.GONE);
      Intent intent = new Intent();
      intent.putExtra("orderid", activity.orderId);
      activity.setResult(4, intent);
      activity.finish();
    } else {
      // Re-attaching the listener lets the user submit again after a failed attempt.
      activity.submitLayout.setOnClickListener(activity);
      activity.submitLayout.setBackgroundResource(R.color.event_menu_item);
      activity.refundErrorLayout.setVisibility(View.VISIBLE);
      activity.refundErrorView.setText(refundResult);
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return submitRefund((String[]) params);
  }

  @Override
  protected void onPostExecute(Object o) {
    showSubmitResult((String) o);
  }
}
