/*
 * Submits a booking order and routes the user on. The background step posts the booking form and
 * returns either "成功,<OrderID>" or a single error text. The UI step splits that string on commas.
 * On success it opens the order detail screen for a paid booking, or the success screen for a free
 * one. Otherwise it shows the error. The signing token and timestamp are stored on the activity as
 * it runs.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.FileUtil;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.TokenUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class SubmitBookEventTask extends AsyncTask<String, Void, String> {

	final BookEventActivity activity;

	SubmitBookEventTask(BookEventActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(String result) {
		handleSubmitResult(result);
	}

	/**
	 * 处理预约提交结果
	 */
	private void handleSubmitResult(String result) {
		// A null result, or one made only of commas (which splits to no pieces), reaches the outer
		// else. An empty string splits to one empty piece and so takes the inner failure branch.
		if (result != null && result.split(",").length > 0) {
			if (result.split(",")[0].toString().equals("成功")) {// 提交预约单成功
				activity.loadingDialog.dismiss();
				// A unit price above 0 counts as paid. The price is shown with two decimals, for
				// example 12.5 becomes "12.50".
				if (Double.parseDouble(activity.unitPrice) > 0) {
					double allPrice = Double.parseDouble(activity.unitPrice);
					NumberFormat format = new DecimalFormat("0.00");
					String formatPrice = format.format(allPrice);
					Intent intent = new Intent(activity,
							Book_order_detail.class);
					intent.putExtra("id", activity.eventInfo.getScreenId());
					intent.putExtra("paytype", activity.payType);
					intent.putExtra("bookperson", activity.personName);
					intent.putExtra("booktel", activity.phoneCode);
					intent.putExtra("booktime", activity.eventDetail + "  "
							+ activity.eventInfo.getBeginHour() + "-"
							+ activity.eventInfo.getEndHour());
					intent.putExtra("ordernum", activity.quantity);
					intent.putExtra("totalamount", activity.totalText);
					intent.putExtra("cover", activity.eventInfo.getCover());
					intent.putExtra("eventname", activity.eventInfo.getTitle());
					intent.putExtra("costname", activity.costView.getText().toString());
					// Index 1 exists only when the result was "成功,<OrderID>", which
					// submitBookEvent builds only for a success Message.
					intent.putExtra("orderid", result.split(",")[1]);
					intent.putExtra("price", formatPrice);
					activity.startActivity(intent);
				} else {
					// A zero-price booking skips payment and goes straight to the success screen,
					// marked "免费".
					Intent i_Intent = new Intent(activity,
							AlipaySucceedActivity.class);
					i_Intent.putExtra("orderid", result.split(",")[1]);
					i_Intent.putExtra("type", "免费");
					activity.startActivity(i_Intent);
				}
			} else {// 提交预约单失败
				activity.loadingDialog.dismiss();
				CommonUtil commonUtil = new CommonUtil();
				commonUtil.showToast(activity, "订单提交错误:"
						+ result.split(",")[0]);
			}
		} else {
			activity.loadingDialog.dismiss();
			CommonUtil commonUtil = new CommonUtil();
			commonUtil.showToast(activity, "订单错误:" + result);
		}
	}

	/**
	 * 提交预约信息
	 * 
	 * @return handleResult:成功提交预约信息的返回结果；OrderID：返回订单号
	 */
	protected String submitBookEvent(String... params) {
		String mainUrl = "http://api.travelapp.example/api/1/FunPlaceOrder/SubmitBookEvent";// 获取解析json地址
		String handleResult = "";
		Date date = new Date();
		// Token and timestamp come from one Date and are kept on the activity as well as sent.
		activity.todayLabel = TokenUtil.buildToken(activity.context, date);
		activity.todayDate = TokenUtil.currentTimestamp(date);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("param1", "" + activity.eventId));
		nvps.add(new BasicNameValuePair("param2", activity.costName));
		nvps.add(new BasicNameValuePair("param3", activity.costId));
		nvps.add(new BasicNameValuePair("param4", activity.personName));
		nvps.add(new BasicNameValuePair("param5", activity.phoneCode));
		nvps.add(new BasicNameValuePair("param6", activity.quantity));
		nvps.add(new BasicNameValuePair("param7", activity.eventDetail));
		nvps.add(new BasicNameValuePair("param8", activity.totalText));
		nvps.add(new BasicNameValuePair("param9", activity.statusFlag));
		nvps.add(new BasicNameValuePair("param10", activity.platform));
		nvps.add(new BasicNameValuePair("param11", activity.payType));
		nvps.add(new BasicNameValuePair("userID", activity.uid));
		nvps.add(new BasicNameValuePair("unix", activity.todayDate));
		nvps.add(new BasicNameValuePair("signKey", activity.todayLabel));
		// The logged copy hides the person name, phone, user ID and signKey behind "***"; the real
		// values are still sent in nvps.
		FileUtil.writeTestFile("Url=http://api.travelapp.example/api/1/FunPlaceOrder/SubmitBookEvent---参数"
				+ "param1="
				+ activity.eventId
				+ "&param2="
				+ activity.costName
				+ "&param3="
				+ activity.costId
				+ "&param4="
				+ "***"
				+ "&param5="
				+ "***"
				+ "&param6="
				+ activity.quantity
				+ "&param7="
				+ activity.eventDetail
				+ "&param8="
				+ activity.totalText
				+ "&param9="
				+ activity.statusFlag
				+ "&param10="
				+ activity.platform
				+ "&userID="
				+ "***"
				+ "&param11="
				+ activity.payType
				+ "&unix="
				+ activity.todayDate
				+ "&signKey="
				+ "***");
		String json = NetworkUtil.postForm(nvps, mainUrl);
		// A literal "null" body is treated like an empty one.
		if (!TextUtils.isEmpty(json) && !json.equals("null")) {
			try {
				JSONObject obj = new JSONObject(json);
				String resultStat = obj.get("Message").toString();
				// Appended to the empty start value, so the result begins with the Message; on
				// success ",OrderID" follows, for example "成功,12345".
				handleResult += resultStat;
				if (resultStat.equals("成功")) {
					String OrderID = obj.get("OrderID").toString();
					handleResult += "," + OrderID;
				}
			} catch (JSONException e) {
				// A body that is not JSON, or has no Message, replaces any partial text with this
				// failure text.
				handleResult = "提交订单失败";
				e.printStackTrace();
			}
		} else {
			// An empty or "null" body is passed through as is. A null from postForm concatenates
			// to "null", which the UI shows as "订单提交错误:null".
			handleResult += json;
		}
		return handleResult;
	}

	/**
	 * 后台处理<br>
	 */
	@Override
	protected String doInBackground(String... params) {
		return submitBookEvent(params);
	}

}
