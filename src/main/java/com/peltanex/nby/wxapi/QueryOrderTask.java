/*
 * Checks a WeChat payment with the server after the payment client reports success, then routes
 * the user. doInBackground sends a signed request carrying the prepay id together with the user
 * id, timestamp and sign key that WXPayEntryActivity prepared in onCreate. onPostExecute then runs
 * on the UI thread and opens either a success screen or the order list. In every case it finishes
 * the activity, so those activity fields must be set before execute is called.
 */
package com.peltanex.nby.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltanex.nby.Activity.AlipaySucceedActivity;
import com.peltanex.nby.Activity.eventOrderListActivity;
import com.peltanex.nby.Util.SignedRequest;

import org.json.JSONObject;

class QueryOrderTask extends AsyncTask {
    private final WXPayEntryActivity activity;

	QueryOrderTask(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * params[0] must be the prepay id. The raw response text is returned unparsed for
     * handleResult.
     */
    protected String queryOrder(String... params) {
        SignedRequest request = new SignedRequest("https://api.travel.example/api/1/FunPlaceOrder/QueryOrder");
        request.putParam("userID",activity.userId);
        request.putParam("unix",activity.unixTime);
        request.putParam("signKey",activity.signKey);
        request.putParam("prepay_id",params[0]);
        return request.fetchResponse();
    }

    /**
     * Only a parsed response whose Message equals the fixed success text leads to
     * AlipaySucceedActivity. An empty body, the literal text "null", a parse error or any other
     * message all lead to the order list. For example, a successful response with Order.ID 42 puts
     * the extra orderid "42".
     */
    protected void handleResult(String result) {
        if (!TextUtils.isEmpty(result) && !result.equals("null")) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.get("Message").toString().equals("成功")) {
                    JSONObject orderObject = object.getJSONObject("Order");
                    Intent intent = new Intent(activity, AlipaySucceedActivity.class);
                    intent.putExtra("orderid", orderObject.getInt("ID")+"");
                    intent.putExtra("type","支付");
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, eventOrderListActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }

            } catch (Exception e) {
                Intent intent = new Intent(activity, eventOrderListActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            Intent intent = new Intent(activity, eventOrderListActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast only works because the caller passes a String[] to execute.
        return  queryOrder((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String)o);
    }
}
