/*
 * Shows a booked order's details, all taken from the launching Intent, and starts payment for it.
 * onCreate reads the stored user id and builds a token and a timestamp from one Date. It then
 * measures the screen and calls initViews before loadCover, because loadCover needs the coverUrl
 * and coverImage that initViews sets. The pay button branches on the "paytype" extra: "alipay"
 * opens AlipayActivity with the order id, and any other value runs WechatPayTask on this activity.
 * The cover loads asynchronously through ImageLoader, and BookOrderImageCallback receives the
 * result.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.Util.UrlUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;

public class Book_order_detail extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout zhifuLinear;
    private TextView zhifuBtn;
    private TextView personNameView;
    private TextView personTelView;
    private TextView eventNameView;
    private TextView costNameView;
    private TextView priceView;
    private TextView orderNumView;
    private TextView totalAmountView;
    private TextView bookTimeView;
    /**
     * Relative image path from the "cover" extra; loadCover appends it to the image host URL.
     */
    private String coverUrl;
    ImageView coverImage;
    // 封面参数
    private int screenWidth;
    private int coverWidth;
    private int coverHeight;
    private ViewGroup.LayoutParams coverLayoutParams;
    // 图片加载器
    private ImageLoader imageLoader;
    /**
     * Order id from the Intent; here it is only forwarded to AlipayActivity.
     */
    String orderId;
    // 返回支付方式
    private TextView payTypeView;

    /**
     * Chooses both the label shown in initViews and the payment route taken in onClick.
     */
    private String payType;
    // 返回活动名称
    String eventName;
    String shortDate;
    String formattedDate;
    String uid;
    // 微信支付
    PayReq payReq;
    // 调用api
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Receives the result of the cover request issued in loadCover.
     */
    ImageLoadCallback imageLoadCallback = new BookOrderImageCallback(this);

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.fun_place_cover);
        eventNameView = (TextView) findViewById(R.id.eventName_view);
        bookTimeView = (TextView) findViewById(R.id.booktime);
        costNameView = (TextView) findViewById(R.id.costname_view);
        priceView = (TextView) findViewById(R.id.price);
        orderNumView = (TextView) findViewById(R.id.order_num);
        totalAmountView = (TextView) findViewById(R.id.totalamount);
        payTypeView = (TextView) findViewById(R.id.paytype);
        personNameView = (TextView) findViewById(R.id.personName);
        personTelView = (TextView) findViewById(R.id.personTel);
        zhifuLinear = (LinearLayout) findViewById(R.id.zhifu_linear);
        zhifuBtn = (TextView) findViewById(R.id.zhifu_btn);
        // Intent参数
        Intent intent = getIntent();
        personNameView.setText(intent.getStringExtra("bookperson"));
        personTelView.setText(intent.getStringExtra("booktel"));
        eventNameView.setText(intent.getStringExtra("eventname"));
        costNameView.setText(intent.getStringExtra("costname"));
        priceView.setText("￥" + intent.getStringExtra("price") + "元");
        orderNumView.setText(intent.getStringExtra("ordernum"));
        totalAmountView.setText("￥" + intent.getStringExtra("totalamount") + "元");
        bookTimeView.setText(intent.getStringExtra("booktime"));
        orderId = intent.getStringExtra("orderid");
        coverUrl = intent.getStringExtra("cover");
        eventName = intent.getStringExtra("eventname");
        payType = intent.getStringExtra("paytype");
        // Any value other than "alipay" is labelled as WeChat payment, which matches the else
        // branch in onClick.
        if (payType.equals("alipay")) {
            payTypeView.setText("支付宝支付");
        } else {
            payTypeView.setText("微信支付");
        }
        zhifuBtn.setOnClickListener(this);
    }

    private void loadCover() {
        // 设置图片大小
        coverHeight = (screenWidth * 1) / (4);
        coverWidth = (screenWidth * 1) / (4);
        String host = UrlUtil.buildHttpUrl("img.tripapp.example", true);
        String coverPath = host + coverUrl;
        // 设置特定url
        coverPath += "?imageView2/1/w/" + coverWidth + "/h/" + coverHeight;
        // The view's existing layout params object is resized in place to the same width and
        // height as the request.
        coverLayoutParams = coverImage.getLayoutParams();
        coverLayoutParams.height = coverHeight;
        coverLayoutParams.width = coverWidth;
        if (coverPath != null) {
            // The request goes out with key 0, and imageLoadCallback handles the loaded image.
            imageLoader.loadAsync(Integer.valueOf(0), coverPath,
                    "", 0, imageLoadCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhifu_btn:
                if (payType.equals("alipay")) {
                    Intent intent = new Intent(this, AlipayActivity.class);
                    intent.putExtra("orderid", orderId);
                    startActivity(intent);
                } else {
                    // 微信支付
                    new WechatPayTask(this).execute("");

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_book_order_detail);
        // 获取user信息
        uid = (String) PreferenceStore.create(Book_order_detail.this,
                "funplay_user").get("uid", "");
        Date date = new Date();
        // The token and the short timestamp are both derived from the same Date, so they describe
        // the same moment.
        formattedDate = TokenUtil.buildToken(Book_order_detail.this, date);
        shortDate = TokenUtil.currentTimestamp(date);
        // 获取用户屏幕
        screenWidth = DisplayUtil.getScreenWidth(Book_order_detail.this);
        imageLoader = new ImageLoader();
        // initViews must run before loadCover, which reads coverImage and coverUrl set there.
        initViews();
        loadCover();
        payReq = new PayReq();
    }
}
