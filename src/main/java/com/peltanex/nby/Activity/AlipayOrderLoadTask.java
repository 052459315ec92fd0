/*
 * Loads an order's pay details off the main thread and fills the pay screen with them. The
 * background step signs a request with a token and timestamp and sends the order and user ids. On
 * the success message it copies subject, price, body and trade number into the activity.
 * onPostExecute then compares the returned message to choose between showing the details and
 * offering a retry.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;

import org.json.JSONObject;

class AlipayOrderLoadTask extends AsyncTask<String, Integer, String> {	
    AlipayOrderLoadTask(AlipayActivity activity)
    {
        super();
        this.activity=activity;
    }
    final AlipayActivity activity;

    protected String loadOrderInfo(String... params)
    {
        final Date currentDate = new Date();
        // formattedTime receives the token and formattedDate the timestamp; both come from one
        // Date, so the signKey and unix parameters match.
        this.activity.formattedTime = TokenUtil.buildToken(this.activity.context, currentDate);
        this.activity.formattedDate = TokenUtil.currentTimestamp(currentDate);

        SignedRequest sr = new SignedRequest();
        sr.putParam("id", this.activity.orderId);
        sr.putParam("userID", this.activity.uid);
        sr.putParam("unix", this.activity.formattedDate);
        sr.putParam("signKey", this.activity.formattedTime);

        sr.setUrl("https://api.travelnotes.example/api/1/FunPlaceOrder/AlipayPay");
        String response = sr.fetchResponse();
        String result = null;
        try
        {
            JSONObject json = new JSONObject(response);
            // result is the server's Message text, which onOrderLoaded later compares with the
            // success string; any parse or missing-key error replaces it with the exception
            // message instead.
            result = json.get("Message").toString();
            if (result.equals("成功"))
            {
                this.activity.subject = json.get("FunPlaceName").toString();
                this.activity.price = json.get("OrderMoney").toString();

                // body is the place name followed by the total-amount label and the price in yuan,
                // e.g. a price of 20 ends with "20元".
                this.activity.body = json.get("FunPlaceName").toString() + ",总支付金额：" + json.get("OrderMoney").toString() + "元";
                this.activity.outTradeNo = json.get("TCode").toString(); 
            }
        } catch (Exception je)
        {
            result = je.getMessage();
            je.printStackTrace();
            
        }
        return result;
    }

    protected void onOrderLoaded(String result)
    {
        if ("成功".equals(result))
        {
            this.activity.priceView.setText(this.activity.price);
            this.activity.descView.setText(this.activity.body);
            this.activity.subjectView.setText(this.activity.subject);
            this.activity.loadingLayout.setVisibility(View.GONE);
            // On success the loading overlay is hidden and its click handler removed, so it no
            // longer triggers retries.
            this.activity.loadingLayout.setOnClickListener(null);
        }
        else
        {
            this.activity.refreshText.setText("订单支付加载错误，点击重试");
            // Retry clicks go to activity.context, which must implement View.OnClickListener or
            // this cast throws.
            this.activity.loadingLayout.setOnClickListener((View.OnClickListener)this.activity.context);
        }
    }
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        this.onOrderLoaded(result);
    }
    @Override
    protected String doInBackground(String... params) {
        String result = this.loadOrderInfo(params);
        return result;
    }
    
}
