/*
 * Same flow as WeixinLoginTask, but it calls the WeChat refresh endpoint with the refresh token
 * from params[0]. The inherited onPostExecute stores the new tokens and continues to the user-info
 * step.
 */
package com.peltanex.nby.Activity;

import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.NetworkUtil;

/**
 * 刷新微信 access_token，成功后取用户信息，失败时重新登录
 */
class WeixinTokenRefreshTask extends WeixinLoginTask {

    WeixinTokenRefreshTask(LoginActivity activity) {
        super(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the refresh token comes from the caller, and it is URL-encoded.
        return NetworkUtil.fetch("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&grant_type=refresh_token&refresh_token="
                + CommonUtil.urlEncode((String) params[0]));
    }

    @Override
    void failed() {
        // When the reply does not parse, a new WeixinLoginTask is started instead. That task uses
        // activity.weixinCode and does not read this array.
        new WeixinLoginTask(activity).execute(new String[]{""});
    }
}
