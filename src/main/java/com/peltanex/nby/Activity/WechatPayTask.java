/*
 * Requests a payment prepay id for the current order and launches the payment app with it. The
 * background step sends a signed request with the order and event details and returns the raw
 * JSON. The UI step checks its Message, fills and signs the activity's payReq, and sends it; any
 * other outcome becomes a toast. A progress dialog covers the whole exchange.
 */
package com.peltanex.nby.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltanex.nby.Util.ApiSignUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.SignedRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class WechatPayTask extends AsyncTask<String, Void, String> {

	private ProgressDialog progressDialog;
	final Book_order_detail activity;

	WechatPayTask(Book_order_detail activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog
				.show(activity, "提示", "正在调起微信支付");
	}

	@Override
	protected void onPostExecute(String json) {
		startWechatPay(json);
	}

	/**
	 * 调用微信支付
	 */
	private void startWechatPay(String json) {
		// An empty or "null" response skips parsing and goes straight to the failure toast.
		if (!TextUtils.isEmpty(json) && !json.equals("null")) {

			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				JSONObject jsonObject = new JSONObject(json);
				String messageValue = jsonObject.get("Message").toString();
				// Only "交易成功" carries a prepay_id; any other Message is shown as is.
				if (messageValue.equals("交易成功")) {
					String prepayid = jsonObject.get("prepay_id").toString();
					activity.payReq.appId = "YOUR_WECHAT_APP_ID";
					activity.payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
					activity.payReq.prepayId = prepayid;
					activity.payReq.packageValue = "Sign=WXPay";
					activity.payReq.nonceStr = ApiSignUtil.generateNonce();
					// Seconds since the epoch, for example 1700000000123 ms becomes "1700000000".
					activity.payReq.timeStamp = String.valueOf(System
							.currentTimeMillis() / 1000);

					// The signed fields are added in alphabetical key order, with the same values
					// set on payReq. They must stay in step with it, or the signature will not
					// match the request.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid",
							activity.payReq.appId));
					signParams.add(new BasicNameValuePair("noncestr",
							activity.payReq.nonceStr));
					signParams.add(new BasicNameValuePair("package",
							activity.payReq.packageValue));
					signParams.add(new BasicNameValuePair("partnerid",
							activity.payReq.partnerId));
					signParams.add(new BasicNameValuePair("prepayid",
							activity.payReq.prepayId));
					signParams.add(new BasicNameValuePair("timestamp",
							activity.payReq.timeStamp));

					activity.payReq.sign = ApiSignUtil.sign(signParams);
					activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
					activity.wxApi.sendReq(activity.payReq);
				} else {
					Toast.makeText(activity, messageValue, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(activity, "调起微信支付失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "调起微信支付失败", Toast.LENGTH_SHORT).show();
		}
		// Catches the paths above that did not dismiss the dialog, such as an empty response.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 根据订单号得到微信返回的参数
	 */
	protected String fetchPrepayResult(String... params) {
		// The activity's shortDate is sent as unix and formattedDate as signKey, so both must be
		// set before this task runs.
		SignedRequest signReq = new SignedRequest(
				"http://api.travelapp.example/api/1/FunPlaceOrder/GetUnifiedOrderResult");
		signReq.putParam("userID", activity.uid);
		signReq.putParam("unix", activity.shortDate);
		signReq.putParam("signKey", activity.formattedDate);
		signReq.putParam("orderId", activity.orderId);
		// The event name is URL-encoded before it goes into the request body.
		signReq.putParam("body", CommonUtil.urlEncode(activity.eventName));
		signReq.putParam("goods_tag", "活动标签");
		signReq.putParam("attach", "附加数据");
		String json = signReq.fetchResponse();
		return json;
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchPrepayResult(params);
	}

}
