/*
 * Background task that asks the WeChat sns/auth endpoint whether a stored access token is still
 * valid for an openid, then picks the next login step on the UI thread. doInBackground sends the
 * request and onPostExecute parses the reply's errcode. Zero starts WeixinUserInfoTask with the
 * stored access_token and key_uid. Any other value starts a token refresh or a fresh
 * WeixinLoginTask, depending on activity.pendingText, which is then cleared.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.SignedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信认证异步任务
 * 校验access_token是否有效：有效时获取用户信息，无效时刷新令牌或重新登录
 */
class WeChatAuthTask extends AsyncTask {
    final LoginActivity activity;

    WeChatAuthTask(LoginActivity paramLoginActivity)
    {
        activity = paramLoginActivity;
    }

    /**
     * Expects the access token at index 0 and the openid at index 1, and URL-encodes both.
     */
    protected String requestAuthCheck(String[] paramArrayOfString)
    {
        SignedRequest localSignedRequest = new SignedRequest();
        localSignedRequest.putParam("access_token", CommonUtil.urlEncode(paramArrayOfString[0].toString()));
        localSignedRequest.putParam("openid", CommonUtil.urlEncode(paramArrayOfString[1].toString()));
        localSignedRequest.setUrl("https://api.weixin.qq.com/sns/auth");
        return localSignedRequest.fetchResponse();
    }

    protected void handleAuthResult(String paramString)
    {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            // A missing errcode throws JSONException, which is only logged, so no follow-up task
            // starts.
            if (!(((Integer) localJSONObject.get("errcode")).intValue() == 0)) {
                // When pendingText is "Refresh_token" a full login starts; otherwise the stored
                // refresh_token is used.
                if (activity.pendingText.equals("Refresh_token"))
                    new WeixinLoginTask(activity).execute(new String[]{""});
                else
                    new WeixinTokenRefreshTask(activity).execute(new String[]{activity.userPrefs.get("refresh_token", "").toString()});

                // Clearing pendingText means the next failed check takes the refresh branch again.
                activity.pendingText = "";
            } else {
                new WeixinUserInfoTask(this.activity).execute(new String[]{activity.userPrefs.get("access_token", "").toString(), activity.userPrefs.get("key_uid", "").toString()});
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
        return requestAuthCheck((String[]) paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        handleAuthResult((String) paramObject);
    }
}
