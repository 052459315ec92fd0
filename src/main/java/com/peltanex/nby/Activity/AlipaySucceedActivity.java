/*
 * Result screen shown after a booking or a payment. It reads the order id and the stored uid, and
 * builds a token and a timestamp from one Date. The title is chosen from the "type" extra, the
 * order detail views are bound, and AlipayOrderDetailTask is started with this activity. Only the
 * back button gets a listener.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltanex.nby.Model.OrderInfo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;

/**
 * 预约或支付成功页：按订单号（extra "orderid"）显示服务端的订单；extra "type" 为 "免费" 或 "支付"
 */
public class AlipaySucceedActivity extends BaseActivity implements View.OnClickListener {
    String uid;
    String orderId;
    String formattedDate;
    String formattedTime;
    /**
     * Starts as an empty OrderInfo rather than null.
     */
    OrderInfo funPlayInfo = new OrderInfo();
    TextView tcodeView;
    TextView eventNameView;
    TextView eventCostView;
    TextView eventBookTimeView;
    TextView eventOrderNumView;
    TextView eventAddressView;
    TextView eventPayMoneyView;
    View loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alipay_succeed);
        orderId = getIntent().getStringExtra("orderid");
        uid = (String) PreferenceStore.create(this, "funplay_user").get("uid", "");
        // One Date serves both calls, so the token and the timestamp describe the same instant.
        Date date = new Date();
        formattedTime = TokenUtil.buildToken(this, date);
        formattedDate = TokenUtil.currentTimestamp(date);
        ((TextView) findViewById(R.id.alipay_succeed_title)).setText("免费".equals(getIntent().getStringExtra("type")) ? "预约成功" : "支付成功");
        tcodeView = (TextView) findViewById(R.id.alipay_succeed_tcode);
        eventNameView = (TextView) findViewById(R.id.alipay_succeed_event);
        eventCostView = (TextView) findViewById(R.id.alipay_succeed_cost);
        eventBookTimeView = (TextView) findViewById(R.id.alipay_succeed_time);
        eventOrderNumView = (TextView) findViewById(R.id.alipay_succeed_num);
        eventAddressView = (TextView) findViewById(R.id.alipay_succeed_address);
        eventPayMoneyView = (TextView) findViewById(R.id.alipay_succeed_money);
        loadingLayout = findViewById(R.id.dataloadRela);
        findViewById(R.id.alipay_succeed_back).setOnClickListener(this);
        new AlipayOrderDetailTask(this).execute("");
    }

    @Override
    public void onClick(View v) {
        // Back is the only view that gets this listener, so every click here closes the screen.
        finish();
    }
}
