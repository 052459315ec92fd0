// Stand-in for the QQ SDK's UserInfo: with no QQ session, the user info request ends in the error callback.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError("未登录QQ", "no QQ session"));
    }
}
