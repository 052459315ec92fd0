/*
 * Alipay payment screen. onCreate reads the "orderid" extra and the stored uid, binds the price,
 * body, subject and loading views, and starts AlipayOrderLoadTask with this activity. Pay builds
 * an order string from outTradeNo, subject, body and price and runs AlipayPayRunnable on a new
 * thread. Check runs AlipayAccountCheckRunnable the same way. Nothing in this class assigns those
 * four fields, so they stay null until other code that holds this activity sets them.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.PreferenceStore;

/**
 * 支付宝支付页：按订单号（extra "orderid"）加载订单，确认后调起支付宝；支付成功时返回结果 3
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener {
    Handler handler = new AlipayHandler(this);
    String orderId;
    String uid;
    String formattedTime;
    String formattedDate;
    String subject;
    String price;
    String body;
    String outTradeNo;
    Context context;
    TextView priceView;
    TextView descView;
    TextView subjectView;
    TextView refreshText;
    View loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alipay);
        context = this;
        orderId = getIntent().getStringExtra("orderid");
        // Reads from the "funplay_user" store. When no user is saved the result is the empty
        // string, not null.
        uid = (String) PreferenceStore.create(this, "funplay_user").get("uid", "");
        priceView = (TextView) findViewById(R.id.alipay_price);
        descView = (TextView) findViewById(R.id.alipay_body);
        subjectView = (TextView) findViewById(R.id.alipay_subject);
        refreshText = (TextView) findViewById(R.id.refreshdataTextStr);
        loadingLayout = findViewById(R.id.dataloadRela);
        findViewById(R.id.alipay_back).setOnClickListener(this);
        findViewById(R.id.alipay_pay).setOnClickListener(this);
        findViewById(R.id.alipay_check).setOnClickListener(this);
        new AlipayOrderLoadTask(this).execute("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_back:
                finish();
                break;
            case R.id.alipay_pay:
                // Each value is placed as is inside double quotes. For example, outTradeNo A1,
                // subject Tour, body x and price 10 give
                // out_trade_no="A1"&subject="Tour"&body="x"&total_fee="10".
                new Thread(new AlipayPayRunnable(this, "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
                        + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"")).start();
                break;
            case R.id.alipay_check:
                new Thread(new AlipayAccountCheckRunnable(this)).start();
                break;
            // onCreate never makes this activity the loading layout's click listener, so this case
            // runs only if other code registers it. It resets the text and runs the order load
            // again.
            case R.id.dataloadRela:
                refreshText.setText("数据加载中……");
                new AlipayOrderLoadTask(this).execute("");
                break;
        }
    }
}
