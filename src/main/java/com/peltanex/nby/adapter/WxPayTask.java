/*
 * Starts a WeChat payment for one event order. onPreExecute shows a progress dialog.
 * doInBackground posts a signed unified-order request for the order at the given index, using the
 * adapter's user id, timestamp and token. onPostExecute parses the JSON reply: the "交易成功" message
 * yields a prepay id that fills the adapter's shared PayReq, which is signed and sent through the
 * adapter's WeChat API handle, while any other message is shown as a toast.
 */
package com.peltanex.nby.adapter;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltanex.nby.Model.EventOrder;
import com.peltanex.nby.Util.ApiSignUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.SignedRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class WxPayTask extends AsyncTask{
    private Dialog progressDialog;
	final EventOrderListViewAdapter adapter;
	
	WxPayTask(EventOrderListViewAdapter adapterInstance){
		adapter = adapterInstance;
	}
    
	protected String requestUnifiedOrder(String ...args){
		// args[0] is the row index as text, as passed by EventOrderClickListener, and the order is
		// read from the adapter's list on the background thread.
		int index = Integer.parseInt(args[0]);
		EventOrder order = (EventOrder)adapter.orders.get(index);
		SignedRequest request = new SignedRequest("https://api.travelapp.example/api/1/FunPlaceOrder/GetUnifiedOrderResult");
		request.putParam("userID", adapter.apiUserId);
		request.putParam("unix", adapter.timestamp);
		request.putParam("signKey", adapter.usageDate);
		request.putParam("orderId", order.getId()+"");
		// The title is URL-encoded before it is added as the body parameter.
		request.putParam("body",CommonUtil.urlEncode(order.getTitle()));
		request.putParam("goods_tag", "活动标签");
		request.putParam("attach", "附加数据");
		return request.fetchResponse();
	}

	/**
	 * An empty result or the literal "null" means there is no usable reply. Any parse error
	 * closes the dialog and shows a failure toast.
	 */
	protected void handlePayResult(String result){
		if(TextUtils.isEmpty(result) || result.equals("null")){
			Toast.makeText(adapter.context, "调起微信支付失败", Toast.LENGTH_SHORT).show();
		}else{
			try{				
				// The dialog is dismissed here before parsing and again after all branches, so the
				// empty-reply path also closes it.
				if (progressDialog != null){
					progressDialog.dismiss();
				}
				JSONObject json = new JSONObject(result);
				String message = json.get("Message").toString();
				if (message.equals("交易成功")){
					String prepayId = json.get("prepay_id").toString();
					adapter.payRequest.appId = "YOUR_WX_APP_ID";
					adapter.payRequest.partnerId = "YOUR_WX_PARTNER_ID";
					adapter.payRequest.prepayId = prepayId;
					adapter.payRequest.packageValue = "Sign=WXPay";
					adapter.payRequest.nonceStr = ApiSignUtil.generateNonce();
					// The timestamp is in whole seconds; for example, 1500000000123 ms becomes
					// "1500000000".
					adapter.payRequest.timeStamp = String.valueOf(System.currentTimeMillis()/1000);
					
					// Fields covered by the WeChat pay request signature
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", adapter.payRequest.appId));
					signParams.add(new BasicNameValuePair("noncestr", adapter.payRequest.nonceStr));
					signParams.add(new BasicNameValuePair("package", adapter.payRequest.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", adapter.payRequest.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", adapter.payRequest.prepayId));
					signParams.add(new BasicNameValuePair("timestamp", adapter.payRequest.timeStamp));

					// The signature covers exactly the six pairs above, so any PayReq field
					// changed after this line is not reflected in sign.
					adapter.payRequest.sign = ApiSignUtil.sign(signParams);
					// The app is registered with the API handle before the request is sent.
					adapter.wxApi.registerApp("YOUR_WX_APP_ID");
					adapter.wxApi.sendReq(adapter.payRequest);
				}
				else{
					Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
				}
			}catch(Exception ex){
				if (progressDialog != null){
					progressDialog.dismiss();
				}
				Toast.makeText(adapter.context, "调起微信支付失败", Toast.LENGTH_SHORT).show();
			}
		}		
	   if (progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return requestUnifiedOrder((String[])arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		String value = (String)result;
		handlePayResult(value);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new CommonUtil().createDialog(adapter.context, "提示", "正在调起微信支付", progressDialog);
	}
}
