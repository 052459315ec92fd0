/*
 * Weibo sign-in listener for the share dialog. A completed sign-in parses the returned bundle into
 * an access token and saves it with TokenStore. It then reports the share through
 * CommonUtil.shareToPlatform with the user's uid, shows a success toast and closes the dialog.
 * Cancelling shows a cancel toast and closes it.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.TokenStore;
import com.peltanex.nby.Util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback2 implements WeiboAuthListener
{
    final   ShareDialogActivity activity;

    WeiboAuthCallback2(ShareDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken.parseAccessToken(values);
        TokenStore.save(activity.getApplicationContext(), oauth2AccessToken);
        CommonUtil.shareToPlatform(activity,"Sina",oauth2AccessToken.getUid());
        Toast.makeText(activity,
                activity.getString(R.string.errcode_success), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity,
                activity.getString(R.string.errcode_cancel), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // An error only shows a toast with the exception text and leaves the dialog open.
        ToastUtil.showToast(activity.getApplicationContext(),"onWeiboException  -- -- onAuthorizeComplete arg0 = " + e);
    }
}
