// Stand-in for the Weibo SDK's LogoutAPI: there is no Weibo session to revoke here, so logout reports the
// revocation result {"result":"true"} to the listener.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {
    public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void logout(RequestListener listener) {
        listener.onComplete("{\"result\":\"true\"}");
    }
}
