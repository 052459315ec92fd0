/*
 * Loads one experience order's details after an Alipay payment and shows them. In the background
 * it sends a signed request with the activity's user id, order id, date and time strings. It
 * parses the JSON reply into activity.funPlayInfo and returns the server's Message text. On the UI
 * thread a "成功" result copies funPlayInfo into the text views and hides the loading layout, while
 * any other result is shown as a toast.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SignedRequest;

/**
 * 支付宝支付成功后的活动体验订单详情加载任务，用于加载订单数据
 */
class AlipayOrderDetailTask extends  AsyncTask<String, Void, String> {
    final AlipaySucceedActivity activity;

    AlipayOrderDetailTask(AlipaySucceedActivity alipaySucceedActivity) {
        activity = alipaySucceedActivity;
    }

    protected String doInBackground(String... params) {
        // Stays empty when the response is empty, which onPostExecute turns into the default error
        // toast.
        String responseStrings = "";
        JSONObject JSONObject;
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.putParam("userID", activity.uid);
        signedRequest.putParam("id", activity.orderId);
        signedRequest.putParam("unix", activity.formattedDate);
        signedRequest.putParam("signKey", activity.formattedTime);
        signedRequest.setUrl("http://api.tripapp.example/api/1/FunPlaceOrder/orderdetail");
        String response = signedRequest.fetchResponse();

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject = new JSONObject(response);
                // The Message value decides the outcome; any text other than "成功" is passed
                // through and displayed as the toast text.
                responseStrings = JSONObject.get("Message").toString();
                if (responseStrings.equals("成功")) {
                    activity.funPlayInfo.setRefundmentInfo(JSONObject.get("RefundmentInfo").toString());
                    // OrderEntity is re-parsed from its string form; an empty object skips every
                    // field below, yet the result is still "成功".
                    JSONObject RealJSONObject = new JSONObject(JSONObject.get("OrderEntity").toString());
                    if (RealJSONObject.length() > 0) {
                        activity.funPlayInfo.setId(RealJSONObject.getInt("ID"));
                        activity.funPlayInfo.setEventId(RealJSONObject.getInt("EventID"));
                        activity.funPlayInfo.setEventScreenId(RealJSONObject.getInt("EventScreenID"));
                        activity.funPlayInfo.setEcId(RealJSONObject.getInt("ECID"));
                        activity.funPlayInfo.setCost(RealJSONObject.getDouble("Cost"));
                        activity.funPlayInfo.setTitle(RealJSONObject.getString("Title"));
                        activity.funPlayInfo.setCostName(RealJSONObject.getString("CostName"));
                        Date bookTime = AppInfoUtil.parseDate(RealJSONObject.getString("OrderBookTime"));
                        activity.funPlayInfo.setOrderBookTime(AppInfoUtil.formatDate(bookTime));
                        activity.funPlayInfo.setOrderSumMoney(RealJSONObject.getDouble("OrderSumMoney"));
                        activity.funPlayInfo.setOrderState(RealJSONObject.getString("OrderState"));
                        activity.funPlayInfo.setVerifyStatus(RealJSONObject.getString("VerifyStatue"));
                        activity.funPlayInfo.setRealName(RealJSONObject.getString("RealName"));
                        activity.funPlayInfo.setPhoneCode(RealJSONObject.getString("PhoneCode"));
                        activity.funPlayInfo.setOrderNum(RealJSONObject.getInt("OrderNum"));
                        activity.funPlayInfo.setTCode(RealJSONObject.getString("T_Code"));
                        // VerifyCode arrives as an int and is stored as its decimal text, e.g.
                        // 4821 becomes "4821".
                        activity.funPlayInfo.setVerifyCode(RealJSONObject.getInt("VerifyCode") + "");
                        activity.funPlayInfo.setActivityAddress(RealJSONObject.getString("ActivityAddress"));
                        activity.funPlayInfo.setOrderCancelReason(RealJSONObject.getString("OrderCancelReason"));
                    }
                }
            } catch (JSONException e) {
                // Any missing key or wrong type in the reply lands here and replaces the Message
                // with the reload hint, so a partly filled funPlayInfo is not shown by this task.
                responseStrings = "数据加载错误,请重新加载！";
                e.printStackTrace();
            }
        }
        return responseStrings;
    }

    protected void onPostExecute(String result) {
        // Only the exact string "成功" counts as success; numbers are turned into text by
        // concatenation, e.g. an OrderSumMoney of 58.0 is shown as "58.0".
        if (result.equals("成功")) {
            activity.tcodeView.setText(activity.funPlayInfo.getTCode());
            activity.eventNameView.setText(activity.funPlayInfo.getTitle());
            activity.eventCostView.setText(activity.funPlayInfo.getCostName());
            activity.eventBookTimeView.setText(activity.funPlayInfo.getOrderBookTime());
            activity.eventOrderNumView.setText(activity.funPlayInfo.getOrderNum() + "");
            activity.eventAddressView.setText(activity.funPlayInfo.getActivityAddress());
            activity.eventPayMoneyView.setText(activity.funPlayInfo.getOrderSumMoney() + "");
            activity.loadingLayout.setVisibility(View.GONE);
        } else {
            // An empty result falls back to the same reload hint used for parse errors, and in
            // this branch the loading layout stays visible.
            Toast.makeText(activity, TextUtils.isEmpty(result) ? "数据加载错误,请重新加载！" : result, Toast.LENGTH_SHORT).show();
        }
    }
}
