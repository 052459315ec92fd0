/*
 * First step of WeChat sign-in: the authorization code in activity.weixinCode is exchanged for
 * tokens at the WeChat OAuth endpoint. On the UI thread the access token, openid, refresh token
 * and expiry are stored in activity.userPrefs, and then WeixinUserInfoTask is started with the
 * access token and openid. A reply that does not parse leads to failed(), which a subclass
 * overrides.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录：用授权得到的 code 换取 access_token，再取用户信息
 */
class WeixinLoginTask extends AsyncTask {
    final LoginActivity activity;

    WeixinLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The code is URL-encoded before it is added to the query; the execute parameters are not
        // used.
        return NetworkUtil.fetch("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + CommonUtil.urlEncode(activity.weixinCode) + "&grant_type=authorization_code");
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            JSONObject json = new JSONObject((String) result);
            // These must be stored before the next step, because WeixinUserInfoTask reads
            // refresh_token, expires_in and access_token back from userPrefs.
            activity.userPrefs.put("access_token", json.getString("access_token"));
            activity.userPrefs.put("key_uid", json.getString("openid"));
            activity.userPrefs.put("refresh_token", json.getString("refresh_token"));
            activity.userPrefs.put("expires_in", json.getString("expires_in"));
            new WeixinUserInfoTask(activity).execute(new String[]{json.getString("access_token"), json.getString("openid")});
        } catch (JSONException e) {
            failed();
        }
    }

    /**
     * Shows the login error toast and hides the loading layout. It is package-private so
     * WeixinTokenRefreshTask can replace it.
     */
    void failed() {
        Toast.makeText(activity, R.string.login_error, Toast.LENGTH_SHORT).show();
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
