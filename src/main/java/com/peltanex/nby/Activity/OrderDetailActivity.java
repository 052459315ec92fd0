/*
 * Shows one order's details and lets the user pay, request a refund, cancel, or open the event
 * page. onCreate runs initData, which reads the order id from the launching Intent and the user id
 * from preferences. It then runs initViews, which binds the views and starts OrderDetailLoadTask
 * to fill orderModel. Payment and refund run in child screens, and onActivityResult handles their
 * result codes 3 and 4 by updating orderModel, the state text and the action buttons. The top-left
 * back control and the back key both finish with result code 5, carrying the order id and the last
 * operation.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.OrderInfo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppManager;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the click listener for every control bound in initViews; onClick dispatches on the
 * view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    // log related
    private String pageName = "OrderDetailActivity";

    // views
    TextView eventNameView;
    TextView costNameView;
    TextView orderNumView;
    TextView costView;
    TextView orderTimeView;
    TextView eventAddressView;
    TextView eventPersonView;
    TextView eventPhoneView;
    private TextView loadingView;
    TextView errorResultView;
    TextView tkhintView;

    RelativeLayout dataLoadLayout;
    RelativeLayout noPayHintLayout;
    TextView verifyStateView;
    TextView verifyCodeView;
    TextView tCodeView;
    TextView tCodeLabelView;
    TextView orderAddDateView;
    TextView orderSumMoneyView;
    TextView orderStateView;
    private RelativeLayout costLayout;
    ImageView eventImageView;
    ViewGroup.LayoutParams layoutParams;
    
    private String apiUrl = "";
    private LinearLayout eventLeftLayout;
    private LinearLayout tCodeLayout;
    LinearLayout verifyCodeLayout;
    LinearLayout nowPayLayout;
    LinearLayout refundLayout;
    LinearLayout cancelLayout;
    LinearLayout errorResultLayout;
    LinearLayout tkhintLayout;
	private RelativeLayout activityNameLayout;

    String dateTimeText;
    String dateText;
    String orderId="";

    ImageLoader imageLoader;
    ImageLoadCallback imageLoadListener;
    Context context; // Activity Context
    HashMap statsParams; // log related
    String userId;

    /**
     * Starts empty and is filled by the load task. onClick and onActivityResult read the pay type,
     * event id, cost, sum and states from it, so before loading completes they see the defaults of
     * a new OrderInfo.
     */
    OrderInfo orderModel = new OrderInfo();

    // 标识本页面所做的操作，随返回结果传回
    String operation = "";
    
    // 微信支付
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(OrderDetailActivity.this, null);
    PayReq payReq;

	/**
	 * The image-load callback is created during construction, so it already exists before onCreate
	 * binds any view.
	 */
	public OrderDetailActivity() {
		imageLoadListener = new OrderDetailImageCallback(this);
	}
	
    /**
     * 初始化Activity传递过来的数据和一些参数
     */
    private void initData() {

        AppManager.getInstance().addActivity(this);
        CommonUtil.enableAnalytics(this); // log related

        context = OrderDetailActivity.this;
        imageLoader = new ImageLoader();

        userId = (String) PreferenceStore.create(OrderDetailActivity.this, "funplay_user").get("uid", "");

        Date curDate = new Date();
        dateTimeText = TokenUtil.buildToken(context, curDate);
        dateText = TokenUtil.currentTimestamp(curDate);
        // Null if the launcher passed no orderid extra; that null is then forwarded in the
        // tracking maps and result Intents.
        orderId = getIntent().getStringExtra("orderid");
		
		payReq = new PayReq();
    }

	/**
	 * 初始化界面组件，绑定一些点击事件等
	 */
    private void initViews() {
        apiUrl = "http://api.example/api/1/FunPlaceOrder/orderdetail";
        eventLeftLayout = (LinearLayout) findViewById(R.id.eventLeft);
        eventLeftLayout.setOnClickListener(this);
        dataLoadLayout = (RelativeLayout) findViewById(R.id.dataloadRela);
        costLayout = (RelativeLayout) findViewById(R.id.costRela);
        noPayHintLayout = (RelativeLayout) findViewById(R.id.no_pay_hint_view);//未支付提示
        tCodeLayout = (LinearLayout) findViewById(R.id.tcode_linear); //T码
        verifyCodeLayout = (LinearLayout) findViewById(R.id.verifycode_linear); //验证码
        verifyStateView = (TextView) findViewById(R.id.verifyState_view);//验证码标识
        verifyCodeView = (TextView) findViewById(R.id.verifycode_view);//验证码
        tCodeLabelView = (TextView) findViewById(R.id.T_Code_view);//T码标识
        tCodeView = (TextView) findViewById(R.id.tcode_view);//T码
        orderAddDateView = (TextView) findViewById(R.id.OrderAddDateStr_view);//下单时间
        orderSumMoneyView = (TextView) findViewById(R.id.ordersummoney_view);//订单的总价格
        orderStateView = (TextView) findViewById(R.id.orderState_view);//订单的状态
        nowPayLayout = (LinearLayout) findViewById(R.id.detail_now_pay_view);//立即支付
        refundLayout = (LinearLayout) findViewById(R.id.detail_refund_view);//退款
        cancelLayout = (LinearLayout) findViewById(R.id.detail_order_cancel_view);//订单取消
        activityNameLayout = (RelativeLayout) findViewById(R.id.activity_name_rel);
        activityNameLayout.setOnClickListener(this);
        eventImageView = (ImageView) findViewById(R.id.event_img_view);//活动图片
        nowPayLayout.setOnClickListener(OrderDetailActivity.this);
        refundLayout.setOnClickListener(OrderDetailActivity.this);
        cancelLayout.setOnClickListener(OrderDetailActivity.this);
        eventNameView = (TextView) findViewById(R.id.event_name_view);//活动名称
        costNameView = (TextView) findViewById(R.id.cost_name_view);//付款方式
        orderNumView = (TextView) findViewById(R.id.ordernum_view);//订单编号
        costView = (TextView) findViewById(R.id.cost_view);//费用
        orderTimeView = (TextView) findViewById(R.id.ordertime_view);//订单提交时间
        eventAddressView = (TextView) findViewById(R.id.eventAddress_view);//活动地点
        eventPersonView = (TextView) findViewById(R.id.event_person_view);//活动人数
        eventPhoneView = (TextView) findViewById(R.id.event_phone_view);//活动电话
        errorResultLayout = (LinearLayout)findViewById(R.id.error_result_rel);//错误信息
        tkhintView = (TextView)findViewById(R.id.tkhint_view);//退款提示
        tkhintLayout = (LinearLayout)findViewById(R.id.tkhint_view_rel);//退款提示
        loadingView = (TextView) findViewById(R.id.loading);//加载
        loadingView.setOnClickListener(OrderDetailActivity.this);//加载（点击事件）
        errorResultView = (TextView) findViewById(R.id.error_result);//错误

        // 加载订单详情
        OrderDetailLoadTask task = new OrderDetailLoadTask(OrderDetailActivity.this);
        // The first load passes an empty argument, while the retry from the loading view passes
        // orderId.
        task.execute("");
    }
    
	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.eventLeft://点击左上角的返回图标
			statsParams = new HashMap();
			statsParams.put("type", "OrderDetailActivity");
			statsParams.put("userid", userId);
			statsParams.put("id", orderId);
			CommonUtil.trackEvent(v.getContext(), "event_detail_eventLeft",statsParams);
			intent = new Intent();
			intent.putExtra("orderid", orderId);
			intent.putExtra("Oper",operation);
			// Result code 5 tells the caller this screen closed, together with the order id and
			// the operation done here; onKeyDown sends the same data for the back key.
			setResult(5, intent);
			finish();
			break;
		
		case R.id.activity_name_rel://点击活动名称的部分
			intent = new Intent(v.getContext(), FunPlayDetailActivity.class);
			intent.putExtra("fpid", "" + orderModel.getEventId());
			intent.putExtra("uid", "" + userId);
			((Activity) v.getContext()).startActivity(intent);//跳转到活动的具体页面FunPlayDetailActivity
			break;
                
		case R.id.detail_now_pay_view://点击立即支付
			statsParams = new HashMap();
			statsParams.put("type", "OrderDetailActivity");
			statsParams.put("userid", userId);
			statsParams.put("id", orderId);
			CommonUtil.trackEvent(v.getContext(), "detail_now_pay_view", statsParams);
			// getPayType() is the receiver of equals, so it must not be null. alipay opens a child
			// screen with request code 3, wxpay runs a background task, and any other value shows
			// a toast.
			if (orderModel.getPayType().equals("alipay")) {//如果是支付宝支付，则跳转到支付宝界面
	            intent = new Intent(OrderDetailActivity.this,AlipayActivity.class);
	            intent.putExtra("orderid", orderId);
	            intent.putExtra("Oper", "立即支付");
	            startActivityForResult(intent, 3);
			} else if (orderModel.getPayType().equals("wxpay")) {//如果是微信支付
	            new WechatPayTask2(OrderDetailActivity.this).execute("");
			} else {
				(new CommonUtil()).showToast(OrderDetailActivity.this,"没有此支付方式");
			}
			break;

		case R.id.detail_refund_view://点击退款
			statsParams = new HashMap();
			statsParams.put("type", "OrderDetailActivity");
			statsParams.put("userid", userId);
			statsParams.put("id", orderId);
			CommonUtil.trackEvent(context, "detail_refund_view", statsParams);
			intent = new Intent(OrderDetailActivity.this,RefundEventActivity.class);
			intent.putExtra("orderid", orderId);
			intent.putExtra("EventID", "" + orderModel.getEventId());
			intent.putExtra("Money", orderModel.getOrderSumMoney());
			// Uses request code 4. The refund screen gets the order total as the Money extra and
			// uses it as both the default and the maximum amount.
			startActivityForResult(intent, 4);
			break;

		case R.id.detail_order_cancel_view://点击取消订单
			AlertDialog.Builder cancelDialogBuilder = new AlertDialog.Builder(OrderDetailActivity.this);
			cancelDialogBuilder.setMessage("确认继续取消订单吗？").setTitle("提示");
			// This case only asks for confirmation and sends no tracking event; the confirm
			// listener handles what follows.
			cancelDialogBuilder.setPositiveButton("确认",new OrderCancelConfirmListener(OrderDetailActivity.this));
			cancelDialogBuilder.setNegativeButton("取消",new OrderCancelDismissListener(OrderDetailActivity.this));
			cancelDialogBuilder.create().show();
			break;

		case R.id.loading://点击加载
			statsParams = new HashMap();
			statsParams.put("type", "OrderDetailActivity");
			statsParams.put("userid", userId);
			statsParams.put("id", orderId);
			CommonUtil.trackEvent(v.getContext(), "loading",statsParams);
			OrderDetailLoadTask loadTask = new OrderDetailLoadTask(this);
			// Retry after a failed load; unlike the first load, it passes the order id.
			loadTask.execute(orderId);
			break;

		default:
			break;
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code the child screen set; requestCode is not read. Any other
		// code, including a cancelled child (RESULT_CANCELED, 0), falls to default and changes
		// nothing.
		switch (resultCode) {
		case 3:
			// All three action buttons are hidden first and then re-shown below only where the new
			// state allows.
			refundLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			nowPayLayout.setVisibility(View.GONE);
			data.getExtras().getString("orderid");
			orderModel.setOrderState( "已支付");
			// The state was just set to 已支付, so the else branch runs: the paid colour is applied
			// and the verify code is shown.
			if (orderModel.getOrderState().equals("未支付")) {
				tCodeView.setVisibility(View.VISIBLE);// T码
				orderStateView.setTextColor(getResources().getColor(R.color.eventnopay));// 订单状态文本变色
			} else {
				orderStateView.setTextColor(getResources().getColor(R.color.eventpay));// 订单状态文本变色
				verifyCodeView.setVisibility(View.VISIBLE);// 验证码
			}
			// For a paid order that is not used or cancelled, a priced order offers refund and a
			// free one (cost 0.0) offers cancel. For example, cost 0.0 with verify status 已使用
			// fails this test and the next one, so no button is shown.
			if ((orderModel.getOrderState().equals("已支付") && !orderModel.getVerifyStatus().equals("已使用") && !orderModel.getVerifyStatus().equals("已取消"))) {
				if (orderModel.getCost() != 0.0) {// 判断是否支持退款
					refundLayout.setVisibility(View.VISIBLE);
				} else {
					cancelLayout.setVisibility(View.VISIBLE);
				}
			} else if ((orderModel.getOrderState().equals("未支付") && !orderModel.getVerifyStatus().equals("已取消"))) {
				if (orderModel.getCost() != 0.0) {
					nowPayLayout.setVisibility(View.VISIBLE);
				}
				if (!orderModel.getVerifyStatus().equals("已使用")) {
					cancelLayout.setVisibility(View.VISIBLE);
				}
			}
			orderStateView.setText(""+ orderModel.getOrderState());
			operation = "立即支付";
			break;
		case 4:
			refundLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.GONE);
			nowPayLayout.setVisibility(View.GONE);
			data.getExtras().getString("orderid");
			orderModel.setOrderState( "退款中");
			// The state was just set to 退款中, so the first branch shows the processing hint.
			if (orderModel.getOrderState().equals("退款中")) {
				tkhintLayout.setVisibility(View.VISIBLE);
				tkhintView.setText("退款正在处理中,处理时间3-5个工作日！");
			} else if (orderModel.getOrderState().equals("退款成功")) {
				tkhintLayout.setVisibility(View.VISIBLE);
				tkhintView.setText("退款已成功，将在3-5个工作日之内打入您的账户！");
			} else if (orderModel.getOrderState().equals("退款取消")) {
				tkhintLayout.setVisibility(View.VISIBLE);
				tkhintView.setText("退款失败原因：" + orderModel.getRefundmentInfo());
			} else {
				tkhintLayout.setVisibility(View.GONE);
			}
			orderStateView.setTextColor(getResources().getColor(R.color.eventpay));// 设置退款后的订单状态颜色
			verifyCodeView.setVisibility(View.VISIBLE);// 验证码
			orderStateView.setText(""+ orderModel.getOrderState());
			// Recorded so that the result 5 sent on leaving tells the caller a refund was
			// requested.
			operation = "申请退款";
			break;
		default:
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();

        CommonUtil.initAnalytics(pageName, this); // log related
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws. initData has
        // to come before initViews, because the load task and the click handlers use its fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);

        initData();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // log related
        CommonUtil.setAnalyticsUser(pageName, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down of a held back key; other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("orderid", orderId);
            intent.putExtra("Oper", operation);
            setResult(5, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
