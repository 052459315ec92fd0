/*
 * Shows a centered share dialog for one item taken from the launching intent and sends it to
 * Weibo, WeChat chat or Moments, QQ friends or Qzone. onCreate fills the item from the intent
 * bundle, starts background image loads, wires six buttons to onClick and registers the Weibo and
 * WeChat APIs. Each click logs an analytics event and then starts a share; the Weibo and WeChat
 * paths first load the cover image and hand it to callback objects. Results come back through
 * onResp for WeChat, onResponse for Weibo and onActivityResult for QQ, and a success closes the
 * dialog.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.ImageUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.ShareUtils;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.Util.TokenStore;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * The activity is its own click listener, Weibo response handler and WeChat event handler, so one
 * instance must stay registered with both SDKs while a share is pending.
 */
public class ShareDialogActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response, IWXAPIEventHandler {
    /**
     * Filled field by field in initFromIntent; every share path reads from this single instance.
     */
    FunPlayItem item = new FunPlayItem();
    /**
     * Shared by initFromIntent and loadShareImage; loadImageObject uses a separate loader of its
     * own.
     */
    private ImageLoader imageLoader = new ImageLoader();
    public boolean weiboInstalled = false;       // 是否安装微博
    private LinearLayout sinaLayout,// 新浪
            weixinLayout, // 微信
            weixinQuanLayout, // 微信朋友圈
            qqZoneLayout, // QQ空间
            qqFriendsLayout, // QQ好友
            closeLayout;// 确认框安卓手机返回键效果 关闭
    private String TAG="ShareDialogActivity";
    private String uid="";
    private PreferenceStore prefStore;
    private Context context;//上下文
    private HashMap params;//参数
    /**
     * Set only by the two WeChat click branches, so onResp can report which channel succeeded.
     */
    private String shareChannel;//分享渠道
    private IWXAPI wxApi; // 微信 api
    /**
     * Comes from the bundle's "Type" entry and picks one of two page links in buildTextObject and
     * buildWxMessage; it must be non-null because equals is called on it.
     */
    private String type;

    public IWeiboShareAPI weiboApi;
    /**
     * Set in initWeibo from the installed client; shareToWeibo queries the API again instead of
     * reading this value.
     */
    private int weiboApiVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, which is why
        // requestWindowFeature comes directly after super.onCreate.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_dialog);
        CrashHandler.getInstance().init(this);
        prefStore = PreferenceStore.create(this,
                "funplay_user");
        // get returns an Object that may be null, so null becomes an empty string before toString
        // is called.
        uid=(prefStore.get("uid","")==null?"":prefStore.get("uid","").toString());
        context=this;
        CommonUtil.enableAnalytics(this);
        adjustWindow();//调整窗口
        initFromIntent();// 数据提取
        bindViews();
        // Both SDK handles are created here and nowhere else, and onNewIntent and onClick
        // dereference them, so these calls must stay in onCreate.
        initWeibo(savedInstanceState);
        initWxApi();
    }


    /**
     * Starts an asynchronous cover load and returns the still-empty ImageObject at once; the same
     * object goes to WeiboImageCallback along with the item, and onClick ignores the return value.
     */
    private ImageObject loadImageObject(Context mContext,FunPlayItem detailitem){
        final ImageObject imageObject = new ImageObject();
        ImageView mImageView = (ImageView) this.findViewById(R.id.imageid);
        // The cover URL is the host built by UrlUtil, plus the item's cover path, plus a fixed
        // suffix; loadShareImage builds the same URL.
        String coveralist = UrlUtil.buildHttpUrl("a.tripshare.example", true)
                + detailitem.getCover() + "!alist";
        ImageLoader imageLoader=new ImageLoader();
        imageLoader.loadImage(coveralist, mImageView, new WeiboImageCallback(this,imageObject,mContext,detailitem));
        return imageObject;
    }

    /**
     * Builds the Weibo post text: the intro followed by the item's page link. An intro longer than
     * 120 characters is cut to its first 120 plus an ellipsis, so 150 characters become 120 plus
     * ellipsis plus link, while exactly 120 stay whole. The intro must be non-null.
     */
    private TextObject buildTextObject(FunPlayItem p_item) {
        TextObject textObject = new TextObject();
        // "ExpDetail" selects one link path and every other type selects the second; both end in
        // the item id.
        if(type.equals("ExpDetail")){
            textObject.text = (p_item.getIntro().length() > 120 ? p_item
                    .getIntro().substring(0, 120) + "……"
                    + "http://m.tripshare.example/tiyan/it-" + p_item.getId() + ".html" : p_item
                    .getIntro()
                    + "http://m.tripshare.example/tiyan/it-" + p_item.getId() + ".html");
        }else{
            textObject.text = (p_item.getIntro().length() > 120 ? p_item
                    .getIntro().substring(0, 120) + "……"
                    + "http://m.tripshare.example/zhoubian/it-" + p_item.getId() + ".html" : p_item
                    .getIntro()
                    + "http://m.tripshare.example/zhoubian/it-" + p_item.getId() + ".html");
        }

        return textObject;
    }



    /**
     * 构建微信分享请求
     * @param item 首页对应条目
     */
    private SendMessageToWX.Req buildWxMessage(FunPlayItem item, int scene,String showType) {
        // If showType matches no case, this empty request is returned with no message attached.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage msg = new WXMediaMessage();
        // All three cases set the transaction from the item id and attach the message; only
        // "send_webpage" is used within this class.
        switch (showType) {
            case "send_text":
                WXTextObject textObj = new WXTextObject();
                textObj.text = item.getIntro();
                msg.mediaObject = textObj;
                msg.description = item.getIntro();
                msg.title=item.getTitle();

                req = new SendMessageToWX.Req();
                req.transaction = createTransaction(item.getId() + "");
                req.message = msg;
                break;
            case "send_img":
                String filePath = item.getActionUrl(); // 封面图
                WXImageObject imgObj = new WXImageObject();
                imgObj.imageUrl = filePath;
                msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.description = item.getIntro();
                msg.title=item.getTitle();
                Bitmap bmp = item.getBitmap();
                // thumbSize is scaled into a square, so a non-square source is stretched; the
                // scaled copy is recycled after encoding, and toPngBytes leaves the original
                // bitmap in place.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize,
                        thumbSize, true);
                msg.thumbData = toPngBytes(thumbBmp, true);
                thumbBmp.recycle();
                req = new SendMessageToWX.Req();
                req.transaction = createTransaction(item.getId() + "");
                req.message = msg;
                break;
            // The page link follows the same type rule as buildTextObject.
            case "send_webpage": // 平台标识符都是 it-+id的形式
                WXWebpageObject webPage = new WXWebpageObject(); // 默认链接指向活动详情页
                if(type.equals("ExpDetail")){
                    webPage.webpageUrl = "http://m.tripshare.example/tiyan/it-" + item.getId() + ".html";
                }else{
                    webPage.webpageUrl = "http://m.tripshare.example/zhoubian/it-" + item.getId() + ".html";
                }

                msg = new WXMediaMessage(webPage);
                msg.title = item.getTitle();
                msg.description = item.getIntro();
                bmp = item.getBitmap();
                thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize,
                        thumbSize, true);
                // 缩略图不小于32KB时逐步缩小
                if ((thumbBmp.getByteCount() / 1024) < 32) {
                    msg.thumbData = toJpegBytes(thumbBmp, true);
                    thumbBmp.recycle();
                } else {
                    // Each pass lowers thumbSize to 90% of itself and then draws the bitmap at 90%
                    // of that new value. From 100: thumbSize becomes 90 and the bitmap is 81×81,
                    // which is 26244 bytes, or 25 KB, so the loop ends.
                    while ((thumbBmp.getByteCount() / 1024) >= 32) {
                        double temp = (double) (thumbSize * 90 / 100);
                        if (!Double.isNaN(temp)) {
                            // thumbSize is an instance field, so the reduced size carries over to
                            // every later build in this activity.
                            thumbSize = Integer.valueOf((int) Math
                                    .round(temp));
                        } else {
                            thumbSize = Integer.valueOf((int) Math
                                    .round(temp));
                        }
                        // Each pass rescales from the item's original bitmap rather than the last
                        // thumbnail, which avoids compounding resampling loss.
                        thumbBmp = Bitmap.createScaledBitmap(
                                item.getBitmap(), thumbSize * 90 / 100,
                                thumbSize * 90 / 100, true);
                        msg.thumbData = toJpegBytes(thumbBmp, true);
                        thumbBmp.recycle();
                    }
                }
                req = new SendMessageToWX.Req();
                req.transaction = createTransaction(item.getId() + "");
                req.message = msg;
                break;

            default:
                break;
        }

        return req;
    }

    /**
     * Makes a transaction id by appending the current milliseconds to the id; for example, id "57"
     * at millis 123456 gives "57123456". The null branch returns only the milliseconds.
     */
    private String createTransaction(String id) {
        if (id == null) {
            return String
                    .valueOf(System.currentTimeMillis());
        } else {
            return id + System.currentTimeMillis();
        }
    }

    private void adjustWindow() {
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window is 90% of the display width, truncated; a 1080-pixel display gives 972.
        attributes.width = (int) (defaultDisplay.getWidth() * 0.9);
        attributes.alpha = 1.0f;
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Starting edge in pixels for the WeChat thumbnail; buildWxMessage lowers it as it goes.
     */
    int thumbSize = 100;
    // 加载缩略图
    private void loadShareImage(Context mContext, FunPlayItem detailitem,
                                int shareflag) {
        ImageView mImageView = (ImageView) this.findViewById(R.id.imageid);
        String coveralist = UrlUtil.buildHttpUrl("a.tripshare.example", true)
                + detailitem.getCover() + "!alist";
        imageLoader.loadImage(coveralist, mImageView, new ShareItemImageCallback(this,detailitem,shareflag));
    }

    /**
     * mContext must be an Activity because it is cast before sendWeiboRequest is called. A missing
     * client or unsupported API only shows a toast and leaves the dialog open.
     */
    void shareToWeibo(Context mContext,FunPlayItem detailitem,ImageObject mImageObject) {
        Oauth2AccessToken mAccessToken = TokenStore.read(mContext);
        //微博客户端是否安装
        if (weiboApi.isWeiboAppInstalled()) {
            if (weiboApi.isWeiboAppSupportAPI()) {
                // From client API level 10351 a multi-message carrying text and image is sent;
                // older clients get a single message that holds only the image, with no text.
                if (weiboApi.getWeiboAppSupportAPI() >= 10351 ) {
                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    WeiboMultiMessage multiMessage = new WeiboMultiMessage();// 初始化微博的分享消息
                    multiMessage.textObject = buildTextObject(detailitem);
                    if (mImageObject != null) {
                        multiMessage.imageObject = mImageObject;

                    }
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = multiMessage;
                    int mSwitch =2;
                    // mSwitch tells sendWeiboRequest which of its two request arguments is filled;
                    // the other one is passed as null.
                    sendWeiboRequest((Activity)mContext,weiboApi,null,request,mSwitch,mAccessToken	);
                } else {
                    WeiboMessage message = new WeiboMessage();
                    SendMessageToWeiboRequest mRequest = new SendMessageToWeiboRequest();
                    if (mImageObject != null) {
                        message.mediaObject = mImageObject;
                    }
                    mRequest.transaction = String.valueOf(System.currentTimeMillis());
                    mRequest.message = message;
                    int mSwitch =1;
                    sendWeiboRequest((Activity)mContext,weiboApi,mRequest,null,mSwitch,mAccessToken);
                }
            } else {
                ToastUtil.showToast(this,
                        R.string.weibosdk_demo_not_support_api_hint);
            }
        } else {
            ToastUtil.showToast(this,
                    R.string.weibosdk_demo_not_install_api_hint);
        }

    }

    /**
     * mSwitch 1 sends the single-message request after checking API support again. mSwitch 2 sends
     * the multi-message request with an AuthInfo, the stored token or an empty string, and a
     * WeiboAuthCallback2. Any other value sends nothing.
     */
    private void sendWeiboRequest(Context context, IWeiboShareAPI weiboShareAPI, SendMessageToWeiboRequest mRequest, SendMultiMessageToWeiboRequest mMultiRequest, int mSwitch,  Oauth2AccessToken mAccessToken)
    {
        if(mSwitch ==1){
            if (weiboShareAPI.isWeiboAppSupportAPI()) {
                weiboShareAPI.sendRequest(this, mRequest);
            }
            else
            {
                ToastUtil.showToast(this,
                        R.string.weibosdk_demo_not_support_api_hint);
            }
        }
        else if(mSwitch ==2){
            weiboShareAPI.sendRequest(this, mMultiRequest, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"), mAccessToken!=null?mAccessToken.getToken():"", new WeiboAuthCallback2(this));
        }
    }

    /**
     * Registration has to happen before the install and version checks are read. When the activity
     * is re-created with saved state, the launching intent is also checked for a pending Weibo
     * response.
     */
    private void initWeibo(Bundle savedInstanceState) {
        // 创建微博 SDK 接口实例
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        // 注册到新浪微博
        weiboApi.registerApp();

        // 获取微博客户端相关信息，如是否安装、支持 SDK 的版本
        weiboInstalled = weiboApi.isWeiboAppInstalled();
        weiboApiVersion = weiboApi.getWeiboAppSupportAPI();

        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
        }

    }

    /** 变为PNG字节数组 */
    public static byte[] toPngBytes(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle)
            bmp.recycle();
        byte[] pngData = null;
        pngData = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pngData;
    }

    /** 获取item数据 */
    private void initFromIntent() {
        Intent intent = getIntent();
        Bundle _data = intent.getBundleExtra("funpalydetail");
        item.setId(_data.getInt("ID"));
        item.setTitle(_data.getString("Title"));
        item.setIntro(_data.getString("Intro"));
        item.setActionUrl(_data.getString("actionUrl"));
        item.setCover(_data.getString("Cover"));
        type=_data.getString("Type");
        if(_data.getString("Type").equals("ExpDetail")){
            // A null ImageView is passed because only the loaded bitmap is wanted; the callback
            // receives this activity and can store it on the item.
            imageLoader.loadImage(item.getActionUrl(), null,
                    new ShareImageCallbackA(this));
        }else if(_data.getString("Type").equals("detail")){
            imageLoader.loadImage(item.getActionUrl(), null,
                    new ShareImageCallbackB(this));
        }else{
            // 从bundle中获取byte[]，将其转义为Bitmap
            byte[] bmpByte = _data.getByteArray("imageByte");
            if (bmpByte == null) {
                imageLoader.loadImage(item.getActionUrl(), null,
                        new ShareImageCallbackC(this));
            } else {
                Bitmap bitmap = new ImageUtil().decodeBytes(bmpByte);
                item.setBitmap(bitmap);
            }
        }




    }

    /**
     * scene 0 sends to a WeChat chat and 1 to the Moments timeline; any other scene sends the
     * empty request made on the first line. The dialog finishes right after sending, before any
     * result arrives.
     */
    final void shareWeChatWebpage(Context mContext, FunPlayItem item, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        switch (scene) {
            case 0:
                req = buildWxMessage(item, scene, "send_webpage");
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req = buildWxMessage(item, scene, "send_webpage");
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;

        }

        wxApi.sendReq(req);
        this.finish();
    }

    /** 裁剪为正方形后变为JPEG字节数组 */
    public static byte[] toJpegBytes(Bitmap bmp, boolean recycle) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (height > width) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The return sits inside the try, so the loop ends as soon as the stream closes.
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0,
                    width, height), null);

            if (recycle) {
                // The source is recycled only after it has been drawn onto the new bitmap, so the
                // copy keeps the pixels.
                bmp.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            bitmap.recycle();
            byte[] jpegData = output.toByteArray();
            try {
                output.close();
                return jpegData;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    /**
     * Each of the six buttons routes to onClick, which tells them apart by view id.
     */
    private void bindViews() {
        // QQ空间
        qqZoneLayout = (LinearLayout) findViewById(R.id.qqZome);
        qqZoneLayout.setOnClickListener(this);
        // QQ好友
        qqFriendsLayout = (LinearLayout) findViewById(R.id.QQFriends);
        qqFriendsLayout.setOnClickListener(this);
        // 新浪
        sinaLayout = (LinearLayout) findViewById(R.id.sinaLinear);
        sinaLayout.setOnClickListener(this);
        // 安卓手机关闭按钮
        closeLayout=(LinearLayout) findViewById(R.id.colsedialog);
        closeLayout.setOnClickListener(this);
        //微信
        weixinLayout=(LinearLayout) findViewById(R.id.weixinLinear);
        weixinLayout.setOnClickListener(this);
        //微信朋友圈
        weixinQuanLayout=(LinearLayout) findViewById(R.id.weixinquanLinear);
        weixinQuanLayout.setOnClickListener(this);
    }


    // 微信
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        registerWx();
    }

    /**
     * handleIntent runs before registerApp, so a WeChat result carried by the launching intent
     * reaches onResp during onCreate.
     */
    private void registerWx() {
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }
    // QQ 分享
    private Tencent tencent = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results so the QQ SDK can report the share. tencent stays null until the QQ
        // friends or Qzone branch creates it.
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every branch first logs an analytics event with the dialog type, item id and stored user id,
     * then acts.
     */
    @Override
    public void onClick(View v) {
        PreferenceStore prefStore = PreferenceStore.create(context,"funplay_user");
        String userid=(String) prefStore.get("uid", "");
        switch (v.getId()) {
            case R.id.qqZome:
                params=new HashMap();
                params.put("type","ShareDialog");
                params.put("id",""+item.getId());
                params.put("userid",userid);
                CommonUtil.trackEvent(context,"qqZome",params);
                ShareUtils shareUtils = new ShareUtils();
                // A new Tencent instance replaces the field on each QQ click, so onActivityResult
                // forwards results to the latest one.
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                shareUtils.shareToQzone2(this, item, tencent,type);
                break;
            case R.id.QQFriends:
                params=new HashMap();
                params.put("type","ShareDialog");
                params.put("id",""+item.getId());
                params.put("userid",userid);
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                CommonUtil.trackEvent(context,"QQFriends",params);
                new ShareUtils().shareToQq(this,
                        item, tencent,
                        type);
                break;
            case R.id.sinaLinear:
                params=new HashMap();
                params.put("type","ShareDialog");
                params.put("id",""+item.getId());
                params.put("userid",userid);
                CommonUtil.trackEvent(context,"sinaLinear",params);
                // The Weibo share continues inside WeiboImageCallback once the cover has loaded.
                loadImageObject(this, item);
                break;
            case R.id.colsedialog:
                params=new HashMap();
                params.put("type","ShareDialog");
                params.put("id",""+item.getId());
                params.put("userid",userid);
                CommonUtil.trackEvent(context,"colsedialog",params);
                this.finish();
                break;
            case R.id.weixinLinear:
                shareChannel="weixin";
                params=new HashMap();
                params.put("type","ShareDialog");
                params.put("id",""+item.getId());
                params.put("userid",userid);
                CommonUtil.trackEvent(context,"weixinLinear",params);
                // Both WeChat branches need the client installed and its API supported; otherwise
                // a toast is shown and the dialog closes without sharing.
                if (wxApi.isWXAppInstalled()) {
                    if (wxApi.isWXAppSupportAPI()) {
                        loadShareImage(this, item, 0);// 加载缩略图
                    } else {
                        ToastUtil
                                .showToast(
                                        this,
                                        getString(R.string.weixinsdk_demo_not_support_api_hint2));
                        this.finish();
                    }

                } else {
                    ToastUtil
                            .showToast(
                                    this,
                                    getString(R.string.weixinsdk_demo_not_install_api_hint));
                    this.finish();
                }
                break;
            case R.id.weixinquanLinear:
                shareChannel="weinxinquan";
                params=new HashMap();
                params.put("type","ShareDialog");
                params.put("id",""+item.getId());
                params.put("userid",userid);
                CommonUtil.trackEvent(context,"weixinquanLinear",params);
                if (wxApi.isWXAppInstalled()) {
                    if (wxApi.isWXAppSupportAPI()) {
                        loadShareImage(this, item, 1);// 加载缩略图
                    } else {
                        ToastUtil
                                .showToast(
                                        this,
                                        getString(R.string.weixinsdk_demo_not_support_api_hint));
                        this.finish();
                    }

                } else {
                    ToastUtil
                            .showToast(
                                    this,
                                    getString(R.string.weixinsdk_demo_not_install_api_hint));
                    this.finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful WeChat result records the share with the channel and user id and then
        // closes the dialog; a cancel, a denial or an unknown code only shows a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 分享成功,记录日志
                PreferenceStore ps = PreferenceStore.create(this,
                        "funplay_user");
                String userId = (String) ps.get("uid", "");
                CommonUtil.shareToPlatform(this, shareChannel, userId);
                ToastUtil.showToast(this, R.string.errcode_success);
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showToast(this, R.string.errcode_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.showToast(this, R.string.errcode_deny);
                break;
            default:
                ToastUtil.showToast(this, R.string.errcode_unknown);

                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming WeChat requests are accepted and ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }


    @Override
    public void onResponse(BaseResponse baseResp) {
        // The Weibo result follows the same pattern as onResp: a success closes the dialog and
        // other codes only show a toast. ERR_FAIL shows the "deny" message.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtil.showToast(this, R.string.errcode_success);
                this.finish();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtil.showToast(this, R.string.errcode_cancel);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtil.showToast(this, R.string.errcode_deny);
                break;
            default:
                ToastUtil.showToast(this, R.string.errcode_unknown);
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo gets the new intent first. setIntent then makes getIntent return it, and WeChat is
        // handed the same intent.
        weiboApi.handleWeiboResponse(intent, this);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics calls tag the page with TAG, so renaming TAG changes how this screen is
        // tracked.
        CommonUtil.initAnalytics(TAG, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.setAnalyticsUser(TAG, this);
    }
}
