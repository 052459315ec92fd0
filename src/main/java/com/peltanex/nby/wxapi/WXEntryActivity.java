/*
 * Receives WeChat callbacks that return to the app, and mainly handles login authorization
 * results. Each response's errCode is mapped to a toast message, with login-specific messages for
 * type-1 responses. The code from a successful login is saved in shared data for other screens to
 * read. The activity finishes after every response, so it exists only while a callback is being
 * handled.
 */
package com.peltanex.nby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.SharedDataUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 功能:微信回调，处理登录授权结果
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String weixinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        try {
            // A NullPointerException from handleIntent is printed instead of crashing onCreate.
            api.handleIntent(getIntent(), this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    //重写onNewIntent(Intent intent)方法，处理新的Intent
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent call below return the new callback
        // rather than the one that started the activity.
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), this);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {
    }

    //微信的响应将回调到onResp方法；类型1为登录授权
    @Override
    public void onResp(BaseResp resp) {
        int result;

        // Success, cancel and deny each start from a generic message and switch to a login variant
        // for type-1 responses. Any other code gets the generic unknown message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                // resp_Type is saved for every successful response, not only login, so readers can
                // tell which kind of callback last succeeded.
                SharedDataUtil.putSharedData(this,"resp_Type",resp.getType());
                if(resp.getType() == 1){  //登录授权时保存返回的Code
                    weixinCode = ((SendAuth.Resp)resp).code;
                    SharedDataUtil.putSharedData(this,"weixinCode",weixinCode);
                    result = R.string.login_errcode_success;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                if(resp.getType() == 1){
                    result = R.string.login_errcode_cancel;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                if(resp.getType() == 1){
                    result = R.string.login_errcode_deny;
                }
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();

        // Finishing here closes the activity after every response, including unknown codes.
        finish();
    }
}
