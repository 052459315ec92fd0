/*
 * Handles login results that QqLoginListener posts, on the Looper of the thread that constructs
 * that listener. what 0 carries a JSON response, 1 a UiError and 2 a cancel. On success, the token
 * fields are saved to the "funplay_user" store and read back to start LoginLauncher's third-party
 * login; errors show an alert and close the dialog.
 */
package com.peltanex.nby.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.ShareUtils;
import com.peltanex.nby.api.LoginLauncher;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultHandler extends Handler {

	final QqLoginListener listener;

    LoginResultHandler(QqLoginListener qqloginlistener) {
        super();
        this.listener = qqloginlistener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject response = (JSONObject) msg.obj;
                try {
                    // A "ret" of 0 means success; any other value shows the response's "msg" text.
                    if (response.getInt("ret") == 0) {//返回是否成功
                        PreferenceStore ps = PreferenceStore.create(listener.context, "funplay_user");//funplay_user 配置文件名字
                        ps.put("key_uid", response.getString("openid"));
                        ps.put("access_token", response.getString("access_token"));
                        ps.put("expires_in", response.getString("expires_in"));
                        // The response's "pay_token" is stored under the refresh_token key, which
                        // loginThirdParty receives as its first argument.
                        ps.put("refresh_token", response.getString("pay_token"));
                        ps.put("pfkey", response.getString("pfkey"));
                        ps.put("u_type", "QQ");

                        // The values are read back from the store rather than from the response,
                        // so the call sees what was just saved.
                        LoginLauncher launcher = new LoginLauncher();
                        launcher.loginThirdParty(
                                (String) ps.get("refresh_token", ""),
                                (String) ps.get("expires_in", ""),
                                (String) ps.get("key_uid", ""),
                                (String) ps.get("pfkey", ""),
                                (String) ps.get("access_token", ""),
                                "QQ",
                                (Activity) listener.context,
                                ",,"
                        );
                    } else {
                        ShareUtils.showAlert(listener.context, response.getString("msg"), "onComplete");
                        ShareUtils.dismissDialog();
                    }
                } catch (JSONException e) {
                    // A missing field lands here after the earlier put calls have already run, and
                    // no alert is shown.
                    e.fillInStackTrace();
                }
                break;
            case 1:
                UiError uierror = (UiError) msg.obj;
                ShareUtils.showAlert(listener.context, (new StringBuilder()).append("errorMsg:").append(uierror.errorMessage).append("errorDetail:").append(uierror.errorDetail).toString(), "onError");
                ShareUtils.dismissDialog();
                break;
            case 2:
                // Falls through to default, which only returns.
                ShareUtils.showToast((Activity) listener.context, "已取消授权");
            default:
                return;
        }
    }

}
