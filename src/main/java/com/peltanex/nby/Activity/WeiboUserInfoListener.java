/*
 * Handles the profile reply requested by WeiboAuthCallback. A non-empty reply is parsed into a
 * User. On success the saved token is reloaded from TokenStore, the login fields are written to
 * the activity's userPrefs, and LoginLauncher.loginWeibo gets the token data, the user and the
 * activity. A reply that does not parse into a user is shown as a toast, and an SDK exception is
 * logged and shown as parsed error info; both hide the loading layout.
 */
package com.peltanex.nby.Activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peltanex.nby.Util.TokenStore;
import com.peltanex.nby.api.LoginLauncher;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博用户信息监听类
 * 收到微博用户信息后保存登录信息并继续登录
 */
class WeiboUserInfoListener implements RequestListener {

    final LoginActivity activity;

    WeiboUserInfoListener(LoginActivity paramLoginActivity)
    {
        activity = paramLoginActivity;
    }

    @Override
    public void onComplete(String paramString)
    {
        // An empty reply returns without a toast and leaves the loading layout visible.
        if (!(TextUtils.isEmpty(paramString)))
        {
            User localUser = User.parse(paramString);
            if (localUser != null)
            {
                // WeiboAuthCallback saved this token before making the request, so the TokenStore
                // copy matches the session being used.
                activity.weiboAccessToken = TokenStore.read(activity);
                // uid, U_password and pfkey are written as empty strings; the Weibo uid goes under
                // key_uid instead.
                activity.userPrefs.put("uid", "");
                activity.userPrefs.put("key_uid", activity.weiboAccessToken.getUid());
                activity.userPrefs.put("access_token", activity.weiboAccessToken.getToken());
                // expires_in is stored as a Long, while loginWeibo receives the same expiry time
                // as a string.
                activity.userPrefs.put("expires_in", Long.valueOf(activity.weiboAccessToken.getExpiresTime()));
                activity.userPrefs.put("refresh_token", activity.weiboAccessToken.getRefreshToken());
                activity.userPrefs.put("U_HeadUrl", localUser.avatar_hd);
                activity.userPrefs.put("u_name", localUser.screen_name);
                activity.userPrefs.put("U_password", "");
                activity.userPrefs.put("u_type", "Sina");
                activity.userPrefs.put("pfkey", "");
                LoginLauncher localLoginLauncher = new LoginLauncher();
                localLoginLauncher.loginWeibo(activity.weiboAccessToken.getUid(), "Sina", activity.weiboAccessToken.getToken(), String.valueOf(activity.weiboAccessToken.getExpiresTime()), activity.weiboAccessToken.getRefreshToken(), localUser, activity);
                return;
            }
            Toast.makeText(activity, paramString, Toast.LENGTH_LONG).show();
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWeiboException(WeiboException paramWeiboException)
    {
        LogUtil.e("LoginActivity", paramWeiboException.getMessage());
        ErrorInfo localErrorInfo = ErrorInfo.parse(paramWeiboException.getMessage());
        Toast.makeText(activity, localErrorInfo.toString(), Toast.LENGTH_LONG).show();
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
