/*
 * Fetches one order's details and shows them in OrderDetailActivity. doInBackground sends a signed
 * request with the user id, the order id and the activity's stored dateText and dateTimeText. It
 * copies the fields of the reply's OrderEntity object into the shared orderModel and returns the
 * reply's Message text. onPostExecute shows the order only when that text equals 成功, choosing the
 * action layouts and hints from the order state and verify status; any other text goes into the
 * error view. The dateText pair must be set on the activity before this task runs, since nothing
 * here creates it.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailLoadTask extends AsyncTask<String, String, String> {
	final OrderDetailActivity activity;

	OrderDetailLoadTask(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
    protected String doInBackground(String... paras) {
        String result;
        SignedRequest request = new SignedRequest();
        request.putParam("userID",activity.userId);
        request.putParam("id",activity.orderId);
        request.putParam("unix",activity.dateText);
        request.putParam("signKey",activity.dateTimeText);
        request.setUrl("https://api.app-server.example/api/1/FunPlaceOrder/orderdetail");
        String response = request.fetchResponse();
        // An empty reply returns an empty string, and onPostExecute shows that as an empty error.
        if(!TextUtils.isEmpty(response)){
            try {
                JSONObject json = new JSONObject(response);
                result = json.get("Message").toString();
                // The detail fields are read only on success; for any other Message, the model
                // keeps its earlier values.
                if(result.equals("成功")){
                    activity.orderModel.setRefundmentInfo(json.get("RefundmentInfo").toString());
                    // OrderEntity is read as text and parsed again, so it must be a JSON object or
                    // its string form; anything else throws into the catch below.
                    JSONObject orderEntity = new JSONObject(json.get("OrderEntity").toString());
                    // An empty OrderEntity leaves the model untouched while the result still reads
                    // as success, so onPostExecute shows whatever the model held before.
                    if (orderEntity.length()>0) {
                    	// Each getter throws JSONException when its key is missing or cannot be
                    	// converted. That stops the copy part way and returns the load error text,
                    	// while fields set before that point keep their new values.
                    	activity.orderModel.setId(orderEntity.getInt("ID"));
                    	activity.orderModel.setEventId(orderEntity.getInt("EventID"));
                    	activity.orderModel.setEventScreenId(orderEntity.getInt("EventScreenID"));
                    	activity.orderModel.setEcId(orderEntity.getInt("ECID"));
                    	activity.orderModel.setCost(orderEntity.getDouble("Cost"));
                    	activity.orderModel.setTitle(orderEntity.getString("Title"));
                    	activity.orderModel.setCostName(orderEntity.getString("CostName"));
                    	activity.orderModel.setOrderBookTime(orderEntity.getString("OrderBookTime"));
                    	activity.orderModel.setOrderSumMoney(orderEntity.getDouble("OrderSumMoney"));
                    	activity.orderModel.setOrderState(orderEntity.getString("OrderState"));
                    	// The server key VerifyStatue fills the verify status.
                    	activity.orderModel.setVerifyStatus(orderEntity.getString("VerifyStatue"));
                    	activity.orderModel.setRealName(orderEntity.getString("RealName"));
                    	activity.orderModel.setPhoneCode(orderEntity.getString("PhoneCode"));
                    	activity.orderModel.setOrderNum(orderEntity.getInt("OrderNum"));
                    	activity.orderModel.setOrderBookTime(orderEntity.getString("OrderBookTime"));
                    	activity.orderModel.setTCode(orderEntity.getString("T_Code"));
                    	// VerifyCode is read as a number and stored as text; for example, 123456
                    	// becomes "123456".
                    	activity.orderModel.setVerifyCode(orderEntity.getInt("VerifyCode")+"");
                    	activity.orderModel.setActivityAddress(orderEntity.getString("ActivityAddress"));
                    	activity.orderModel.setOrderCancelReason(orderEntity.getString("OrderCancelReason"));
                    	activity.orderModel.setOrderAddDate(orderEntity.getString("OrderAddDateStr"));
                    	activity.orderModel.setFunplaceCover(orderEntity.getString("funplaceCover"));
                    	activity.orderModel.setPayType(orderEntity.getString("PayType"));
					}
                }
            } catch (JSONException e) {
                // A malformed reply or a missing key returns this reload message, which
                // onPostExecute shows in the error view.
                result="数据加载错误,请重新加载！";
                e.printStackTrace();
            }
        }else{
            result="";
        }
        return result;
    }


    @Override
    protected void onPostExecute(String result) {
        if(result.equals("成功")){
            activity.verifyStateView.setText(""+activity.orderModel.getVerifyStatus());
            activity.verifyCodeView.setText(""+activity.orderModel.getVerifyCode());
            activity.tCodeView.setText(""+activity.orderModel.getTCode());
            // Unpaid orders show the T code in the unpaid color; any other state shows the verify
            // code in the paid color.
            if (activity.orderModel.getOrderState().equals("未支付")) {
            	activity.tCodeView.setVisibility(View.VISIBLE);
            	activity.orderStateView.setTextColor(activity.getResources().getColor(
                        R.color.eventnopay));
            }else {
                activity.orderStateView.setTextColor(activity.getResources().getColor(
                        R.color.eventpay));
                activity.verifyCodeView.setVisibility(View.VISIBLE);
            }

            // The sum is a double, so it shows in Java's form; for example, 25 reads ￥25.0.
            activity.orderSumMoneyView.setText("￥"+activity.orderModel.getOrderSumMoney());
            activity.orderSumMoneyView.setTextColor(activity.getResources().getColor(
                    R.color.eventnopay));
            activity.orderStateView.setText(""+activity.orderModel.getOrderState());
            // A paid order that is neither used nor cancelled offers a refund when Cost is
            // non-zero and a cancel when Cost is 0.
            if (activity.orderModel.getOrderState().equals("已支付")
                    && !activity.orderModel.getVerifyStatus().equals("已使用")
                    && !activity.orderModel.getVerifyStatus().equals("已取消")) {
                if (activity.orderModel.getCost() != 0){
                	activity.refundLayout.setVisibility(View.VISIBLE);
                } else {
                	activity.cancelLayout.setVisibility(View.VISIBLE);
                }
                // The verify code layout appears only for open paid orders; unpaid orders hide it
                // and show noPayHintLayout.
                activity.verifyCodeLayout.setVisibility(View.VISIBLE);
            } else if (activity.orderModel.getOrderState().equals("未支付")
                    && !activity.orderModel.getVerifyStatus().equals("已取消")) {
                // An unpaid order that is not cancelled offers pay-now only when Cost is non-zero,
                // and offers cancel unless its status is 已使用.
                if (activity.orderModel.getCost()!=0) {
                	activity.nowPayLayout.setVisibility(View.VISIBLE);
                }
                if (!activity.orderModel.getVerifyStatus().equals("已使用")) {
                	activity.cancelLayout.setVisibility(View.VISIBLE);
                }
                activity.noPayHintLayout.setVisibility(View.VISIBLE);
                activity.verifyCodeLayout.setVisibility(View.GONE);
            }
            activity.tCodeView.setText(""+activity.orderModel.getTCode());
            activity.orderAddDateView.setText(""+activity.orderModel.getOrderAddDate());
            activity.eventNameView.setText(""+activity.orderModel.getTitle());
            activity.costNameView.setText(""+activity.orderModel.getCostName());
            activity.costView.setText("￥"+activity.orderModel.getCost());
            activity.costView.setTextColor(activity.getResources().getColor(
                    R.color.eventnopay));

            activity.orderNumView.setText(""+activity.orderModel.getOrderNum());
            activity.orderTimeView.setText(""+activity.orderModel.getOrderBookTime());
            activity.eventAddressView.setText(""+activity.orderModel.getActivityAddress());
            activity.eventPersonView.setText(""+activity.orderModel.getRealName());
            activity.eventPhoneView.setText(""+activity.orderModel.getPhoneCode());
            // The refund states 退款中, 退款成功 and 退款取消 each show a hint; the last one uses the
            // server's RefundmentInfo as the reason. Any other state hides the hint.
            if (activity.orderModel.getOrderState().equals("退款中")) {
            	activity.tkhintLayout.setVisibility(View.VISIBLE);
            	activity.tkhintView.setText("退款正在处理中,处理时间3-5个工作日！");
            } else if (activity.orderModel.getOrderState().equals("退款成功")) {
            	activity.tkhintLayout.setVisibility(View.VISIBLE);
            	activity.tkhintView.setText("退款已成功，将在3-5个工作日之内打入您的账户！");
            }else if (activity.orderModel.getOrderState().equals("退款取消")) {
            	activity.tkhintLayout.setVisibility(View.VISIBLE);
            	activity.tkhintView.setText("退款失败原因："+activity.orderModel.getRefundmentInfo());
            }else {
            	activity.tkhintLayout.setVisibility(View.GONE);
            }
            // The image width is the screen width less a 20 dp margin, and the height is three
            // quarters of it in integer arithmetic; for example, 1022 px wide gives 3066 / 4 = 766
            // px high.
            int screenWidth= DisplayUtil.getScreenWidth(activity)-DisplayUtil.dpToPx(activity, 20.0F);
            activity.layoutParams= activity.eventImageView.getLayoutParams();
			activity.layoutParams.height = (int)(screenWidth*3/4);
			activity.layoutParams.width = screenWidth;

            activity.eventImageView.setLayoutParams(activity.layoutParams);
            // The order's cover path is appended to the image host's base URL, followed by the
            // suffix !alist.
            String imageUrl=UrlUtil.buildHttpUrl("images.app-server.example",true)+activity.orderModel.getFunplaceCover()+"!alist";

            ImageLoader i = new ImageLoader();
            // The load starts after the view has its final size, and the result is delivered
            // through activity.imageLoadListener.
            activity.imageLoader.loadAsync(0,imageUrl,"",0, activity.imageLoadListener);
            activity.errorResultLayout.setVisibility(View.GONE);
        }else{
            // Any text other than 成功, including the empty string, shows the error layout with that
            // text.
            activity.errorResultLayout.setVisibility(View.VISIBLE);
            activity.errorResultView.setText(""+result);
        }

        // Hidden for both outcomes.
        activity.dataLoadLayout.setVisibility(View.GONE);
    }
}
