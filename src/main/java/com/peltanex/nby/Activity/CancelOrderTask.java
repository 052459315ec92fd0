/*
 * Cancels the order shown in an OrderDetailActivity. doInBackground stamps the activity with a
 * fresh token and timestamp, posts the user and order ids to the cancel endpoint, and reduces the
 * reply to its Message text. onPostExecute then updates the activity's order model and action
 * layouts, but only when that text equals 成功. The activity's dateTimeText and dateText fields are
 * overwritten here, so later signed requests from the same activity that read them reuse this
 * pair. An empty reply gives an empty string, and a reply that is not JSON gives a fixed failure
 * text; neither changes the screen.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class CancelOrderTask extends AsyncTask<String, String, String> {
	final OrderDetailActivity activity;

	CancelOrderTask(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
    protected String doInBackground(String... params) {
        // One Date feeds both the token and the timestamp, so the two values describe the same
        // instant.
        final Date now = new Date();
        activity.dateTimeText = TokenUtil.buildToken(activity.context, now);
        activity.dateText = TokenUtil.currentTimestamp(now);

        final SignedRequest request = new SignedRequest();
        request.putParam("userID", activity.userId);
        request.putParam("id", activity.orderId);
        request.putParam("unix", activity.dateText);
        request.putParam("signKey", activity.dateTimeText);
        request.setUrl("https://api.app-server.example/api/1/FunPlaceOrder/CancelOrder");

        String result;
        final String response = request.fetchResponse();
        if (!TextUtils.isEmpty(response)) {
            try {
                final JSONObject json = new JSONObject(response);
                // A missing "Message" key throws JSONException and lands in the catch.
                result = json.get("Message").toString();
            } catch (final JSONException e) {
                result = "取消订单失败";
                e.printStackTrace();
            }
        } else {
            // An empty reply returns an empty string rather than null, so the equals call in
            // onPostExecute cannot fail and the screen is left as it was.
            result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(final String result) {
        // Only the exact success text changes the UI; failure texts are dropped without being
        // shown.
        if (result.equals("成功")) {
            activity.orderModel.setVerifyStatus("已取消");
            activity.refundLayout.setVisibility(View.GONE);
            activity.cancelLayout.setVisibility(View.GONE);
            activity.nowPayLayout.setVisibility(View.GONE);
            activity.verifyStateView.setText("" + activity.orderModel.getVerifyStatus());
            // The colors and code views follow the payment state: an unpaid order shows tCodeView
            // in the unpaid color, and any other state shows verifyCodeView in the paid color.
            if (activity.orderModel.getOrderState().equals("未支付")) {
            	activity.tCodeView.setVisibility(View.VISIBLE);
            	activity.orderStateView.setTextColor(activity.getResources().getColor(
                        R.color.eventnopay));
            }else {
                activity.orderStateView.setTextColor(activity.getResources().getColor(
                        R.color.eventpay));
                activity.verifyCodeView.setVisibility(View.VISIBLE);
            }
            // The verify status was just set to 已取消, so neither branch below matches, and the
            // refund, cancel and pay layouts hidden above stay hidden.
            if (activity.orderModel.getOrderState().equals("已支付")
                    && !activity.orderModel.getVerifyStatus().equals("已使用")
                    && !activity.orderModel.getVerifyStatus().equals("已取消")) {
                if (activity.orderModel.getCost() != 0){
                    activity.refundLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.cancelLayout.setVisibility(View.VISIBLE);
                }
            } else if (activity.orderModel.getOrderState().equals("未支付")
                    && !activity.orderModel.getVerifyStatus().equals("已取消")) {
                if (activity.orderModel.getCost()!=0) {
                	activity.nowPayLayout.setVisibility(View.VISIBLE);
                }
                if (!activity.orderModel.getVerifyStatus().equals("已使用")) {
                	activity.cancelLayout.setVisibility(View.VISIBLE);
                }
            }
            // This is set on the activity only after a successful cancel.
            activity.operation = "取消订单";
        }

    }
}
