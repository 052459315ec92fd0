/*
 * Second step of WeChat sign-in: fetches the user's profile with the access token and openid and
 * then hands everything to LoginLauncher.loginThirdParty. The URL is built by
 * LoginActivity.buildUserInfoUrl, and parse errors show the login error and hide the loading
 * layout.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.api.LoginLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取微信用户信息（昵称、头像），再向服务端登录
 */
class WeixinUserInfoTask extends AsyncTask {
    final LoginActivity activity;

    WeixinUserInfoTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] is the access token and params[1] is the openid, in the order WeixinLoginTask
        // passes them.
        return NetworkUtil.fetch(activity.buildUserInfoUrl((String) params[0], (String) params[1]));
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            JSONObject json = new JSONObject((String) result);
            // The account type is recorded before the login call.
            activity.userPrefs.put("u_type", "WeiXin");
            // Combines the refresh token, expiry and access token saved by WeixinLoginTask with
            // the openid, nickname and headimgurl from this reply. Missing saved keys fall back to
            // an empty string.
            new LoginLauncher().loginThirdParty(activity.userPrefs.get("refresh_token", "").toString(),
                    activity.userPrefs.get("expires_in", "").toString(), json.getString("openid"),
                    json.getString("nickname"), activity.userPrefs.get("access_token", "").toString(),
                    "WeiXin", activity, json.getString("headimgurl"));
        } catch (JSONException e) {
            Toast.makeText(activity, R.string.login_error, Toast.LENGTH_SHORT).show();
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
