package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新微信 access_token，成功后取用户信息，失败时重新登录
 */
class WeixinTokenRefreshTask extends AsyncTask {
    final LoginActivity activity;

    WeixinTokenRefreshTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return NetworkUtil.fetch("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&grant_type=refresh_token&refresh_token="
                + CommonUtil.urlEncode((String) params[0]));
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            JSONObject json = new JSONObject((String) result);
            activity.userPrefs.put("access_token", json.getString("access_token"));
            activity.userPrefs.put("key_uid", json.getString("openid"));
            activity.userPrefs.put("refresh_token", json.getString("refresh_token"));
            activity.userPrefs.put("expires_in", json.getString("expires_in"));
            new WeixinUserInfoTask(activity).execute(new String[]{json.getString("access_token"), json.getString("openid")});
        } catch (JSONException e) {
            new WeixinLoginTask(activity).execute(new String[]{""});
        }
    }
}
