/*
 * Starts a WeChat payment for the order shown in OrderDetailActivity. onPreExecute shows a
 * progress dialog. doInBackground posts the order id, the URL-encoded order title and the
 * activity's stored dateText and dateTimeText to the unified-order endpoint, and returns the raw
 * reply. When the Message is 交易成功, onPostExecute fills the activity's payReq with the returned
 * prepay_id, a fresh nonce, a timestamp and a signature, then sends it through wxApi. Any other
 * message is shown as a toast, and an empty, null or unparseable reply shows a fixed failure
 * toast.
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

class WechatPayTask2 extends AsyncTask<String, String, String> {
	final OrderDetailActivity activity;

	WechatPayTask2(OrderDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Created in onPreExecute and dismissed by onPostExecute on every path.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected String doInBackground(String... params) {
		final SignedRequest request = new SignedRequest(
				"https://api.app-server.example/api/1/FunPlaceOrder/GetUnifiedOrderResult");

		request.putParam("userID", activity.userId);
		request.putParam("unix", activity.dateText);
		request.putParam("signKey", activity.dateTimeText);
		request.putParam("orderId", activity.orderId);
		// The title is URL-encoded before it is sent as body.
		request.putParam("body", CommonUtil.urlEncode(activity.orderModel
				.getTitle()));
		request.putParam("goods_tag", "活动标签");
		request.putParam("attach", "附加数据");

		return request.fetchResponse();
	}

	@Override
	protected void onPostExecute(final String response) {
		// The literal text null is treated the same as an empty reply.
		if (!TextUtils.isEmpty(response) && !response.equals("null")) {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				final JSONObject json = new JSONObject(response);
				final String returnMessage = json.get("Message").toString();
				if (returnMessage.equals("交易成功")) {
					final String prepayId = json.get("prepay_id").toString();
					activity.payReq.appId = "YOUR_WECHAT_APP_ID";
					activity.payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
					activity.payReq.prepayId = prepayId;
					activity.payReq.packageValue = "Sign=WXPay";
					activity.payReq.nonceStr = ApiSignUtil.generateNonce();
					// Seconds since the epoch; for example, 1234567890123 ms gives "1234567890".
					activity.payReq.timeStamp = String.valueOf(System
							.currentTimeMillis() / 1000);

					// The signature covers these six fields, added in alphabetical key order from
					// the values just stored in payReq, so those values must be set before this
					// list is built.
					final List<NameValuePair> signParams = new LinkedList<NameValuePair>();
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
					// registerApp is called before sendReq on each payment.
					activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
					activity.wxApi.sendReq(activity.payReq);
				} else {
					Toast.makeText(activity, returnMessage, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				// A parse error closes the dialog and shows a failure message.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(activity, "调起微信支付失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "调起微信支付失败", Toast.LENGTH_SHORT).show();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "提示", "正在调起微信支付");
	}
}
