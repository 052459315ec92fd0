/*
 * Collects a refund reason and amount for one order and asks for confirmation before submitting.
 * initData reads the order id, event id and order total from the launching Intent. initViews
 * pre-fills the amount with that total, attaches text watchers to both fields and starts
 * RefundEventTask. The reasonValid and moneyValid flags gate the submit control through
 * updateSubmitState. Tapping submit opens a dialog whose two listeners are given this activity.
 */
package com.peltanex.nby.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Model.OrderInfo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppManager;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.Date;
import java.util.HashMap;

public class RefundEventActivity extends BaseActivity implements
		View.OnClickListener {
	String dateTimeText;
	String dateText;
	String orderId;
	Context context; // Activity Context
	HashMap statsParams; // log related
	String userId;
	private LinearLayout eventLeftLayout;
	LinearLayout refundLayout;
	LinearLayout submitLayout;
	LinearLayout refundErrorLayout;
	LinearLayout reasonErrorLayout;
	LinearLayout maxMoneyErrorLayout;
	EditText reasonEdit;
	EditText moneyEdit;
	RelativeLayout dataLoadLayout;
	TextView reasonErrorView;
	TextView maxMoneyErrorView;
	TextView refundErrorView;
	TextView refreshDataView;
	/**
	 * Upper bound for the refund amount, set to the order total from the Money extra.
	 */
	double maxMoney;
	int refundTimes;
	// log related
	private String pageName = "RefundEventActivity";
	private String apiUrl = "";
	private String eventId2 = "";
	private OrderInfo orderModel = new OrderInfo();
	private double orderMoney = 0;
	/**
	 * With these starting values, submit stays disabled until the reason is marked valid and
	 * updateSubmitState runs.
	 */
	boolean reasonValid = false;
	boolean moneyValid = true;

	private void initData() {
		AppManager.getInstance().addActivity(this);
		CommonUtil.enableAnalytics(this); // log related
		context = RefundEventActivity.this;
		userId = (String) PreferenceStore.create(
				RefundEventActivity.this, "funplay_user").get("uid", "");
		Date curDate = new Date();
		dateTimeText = TokenUtil.buildToken(context, curDate);
		dateText = TokenUtil.currentTimestamp(curDate);
		orderId = getIntent().getStringExtra("orderid");
		eventId2 = getIntent().getStringExtra("EventID");
		// Defaults to 0 when no Money extra is passed, which also makes maxMoney 0.
		orderMoney = getIntent().getDoubleExtra("Money", 0);
		maxMoney = orderMoney;
	}

	private void initViews() {
		eventLeftLayout = (LinearLayout) this.findViewById(R.id.eventLeft);
		eventLeftLayout.setOnClickListener(RefundEventActivity.this);
		submitLayout = (LinearLayout)this.findViewById(R.id.submitRefund_linear);
		refundLayout = (LinearLayout)this.findViewById(R.id.refund_linear);
		reasonEdit = (EditText)this.findViewById(R.id.Refund_reason_edit);
		moneyEdit = (EditText)this.findViewById(R.id.Refund_money_edit);
		reasonErrorLayout = (LinearLayout)this.findViewById(R.id.Refund_reason_error_linear);
		reasonErrorView = (TextView)this.findViewById(R.id.Refund_reason_error_edit);
		
		refundErrorLayout = (LinearLayout)this.findViewById(R.id.Refund_error_linear);
		refundErrorView = (TextView)this.findViewById(R.id.Refund_error_edit);
		
		maxMoneyErrorLayout = (LinearLayout)this.findViewById(R.id.Refund_maxMoney_error_linear);
		maxMoneyErrorView = (TextView)this.findViewById(R.id.Refund_maxMoney_error_edit);
		
		dataLoadLayout = (RelativeLayout) this.findViewById(R.id.dataloadRela);
		refreshDataView = (TextView) this.findViewById(R.id.refreshdataTextStr);

		// Concatenating a double gives its Java string form, so a total of 50 shows as 50.0 and
		// the default shows 0.0.
		moneyEdit.setText(""+orderMoney);
		moneyEdit.addTextChangedListener( new RefundAmountWatcher(this));
		reasonEdit.addTextChangedListener( new RefundReasonWatcher(this));
		
		RefundEventTask task=new RefundEventTask(RefundEventActivity.this);
		// The first load runs with a single empty-string argument; a click on dataloadRela repeats
		// the same call.
		task.execute(new String[]{""});
	}
	
	// 退款原因和金额都有效时才允许提交
	final void updateSubmitState() {
		if (reasonValid && moneyValid) {
			submitLayout.setOnClickListener(RefundEventActivity.this);
			submitLayout.setBackgroundResource(R.color.event_menu_item);
		} else {
			submitLayout.setOnClickListener(null);
			submitLayout.setBackgroundResource(R.color.d8d8d8);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.dataloadRela:
			RefundEventTask task=new RefundEventTask(RefundEventActivity.this);
			task.execute(new String[]{""});
			break;
		case R.id.eventLeft: // 点击左上角的返回图标
			statsParams = new HashMap();
			statsParams.put("type", "RefundEventActivity");
			statsParams.put("userid", userId);
			statsParams.put("id", orderId);
			CommonUtil.trackEvent(v.getContext(),"event_detail_eventLeft", statsParams);
			// This path finishes without setting a result.
			finish();
			break;
		case R.id.submitRefund_linear:
			// Uses the activity context stored in initData; confirm and cancel are handled by
			// separate listener classes that are given this activity.
			AlertDialog.Builder paymentDialogBuilder = new AlertDialog.Builder(context);
			paymentDialogBuilder.setMessage("确认继续提交申请退款吗？").setTitle("提示");
			paymentDialogBuilder.setPositiveButton("确认",new RefundConfirmListener(this));
			paymentDialogBuilder.setNegativeButton("取消",new RefundDismissListener(this));
			paymentDialogBuilder.create().show();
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refund_event);

		initData();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.setAnalyticsUser(pageName, this);
	}


}
