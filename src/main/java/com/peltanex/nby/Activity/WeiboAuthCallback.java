/*
 * Receives the Weibo SDK's OAuth result for LoginActivity. On success it parses the token from the
 * bundle, saves it through TokenStore, builds a UsersAPI client and requests the user's profile,
 * whose reply goes to the activity's weiboRequestListener. An invalid session, a cancel or an SDK
 * exception each shows a toast and hides the loading layout.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.TokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

/**
 * 微博认证回调
 * 认证成功后保存令牌并请求用户信息
 */
class WeiboAuthCallback implements WeiboAuthListener {

    final LoginActivity activity;

    WeiboAuthCallback(LoginActivity paramLoginActivity)
    {
        activity = paramLoginActivity;
    }

    @Override
    public void onCancel()
    {
        Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(Bundle paramBundle)
    {
        // The token is kept in the activity's weiboAccessToken, which WeiboUserInfoListener later
        // replaces with the copy read from TokenStore.
        activity.weiboAccessToken = Oauth2AccessToken.parseAccessToken(paramBundle);
        if (activity.weiboAccessToken.isSessionValid())
        {
            // Saved before the profile request because WeiboUserInfoListener reads the token back
            // from TokenStore, not from this callback.
            TokenStore.save(activity, activity.weiboAccessToken);
            activity.weiboUsersApi = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", activity.weiboAccessToken);
            long l = Long.parseLong(activity.weiboAccessToken.getUid());
            activity.weiboUsersApi.show(l, activity.weiboRequestListener);
            return;
        }
        String string = paramBundle.getString("code");
        String message = activity.getString(R.string.weibosdk_demo_toast_auth_failed);
        // An invalid session may still carry an authorization code; if present it is appended to
        // the failure text.
        if (!(TextUtils.isEmpty(string)))
            message = message + "\nObtained the code: " + string;
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWeiboException(WeiboException paramWeiboException)
    {
        Toast.makeText(activity, "Auth exception : " + paramWeiboException.getMessage(), Toast.LENGTH_LONG).show();
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
