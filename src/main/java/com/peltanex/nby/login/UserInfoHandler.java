/*
 * Finishes login after a user-info request. For what 0 it reads the nickname and avatar URL from
 * the JSON, stores them in the "funplay_user" store, and calls loginThirdParty with the token
 * values in that same store. what 1 shows an error alert and closes the dialog; what 2 shows a
 * cancel toast.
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

class UserInfoHandler extends Handler {

	final QqLoginListener listener;

    UserInfoHandler(QqLoginListener qqloginlistener) {
        super();
        this.listener = qqloginlistener;
    }

    @Override
    public void handleMessage(Message msg) {
        // For what 0, msg.obj must be a JSONObject; any other type throws ClassCastException
        // outside the catch.
        switch (msg.what) {
            case 0:
                JSONObject response = (JSONObject) msg.obj;
                PreferenceStore ps = PreferenceStore.create(listener.context, "funplay_user");
                LoginLauncher launcher;
                try {
                    response.getString("nickname");
                    response.getString("figureurl_qq_2");
                    // Both branches store and send the same values, so the presence of "figureurl"
                    // does not change the outcome.
                    if (response.has("figureurl")) {
                        ps.put("u_name", response.getString("nickname"));
                        ps.put("U_HeadUrl", response.getString("figureurl_qq_2"));
                        launcher = new LoginLauncher();
                        // The first five arguments are the token keys that LoginResultHandler
                        // writes, each read with "" as its default. With nickname "a" and URL "u",
                        // the last argument is "a,,u", whereas LoginResultHandler passes ",," with
                        // both parts empty.
                        launcher.loginThirdParty(
                                (String) ps.get("refresh_token", ""),
                                (String) ps.get("expires_in", ""),
                                (String) ps.get("key_uid", ""),
                                (String) ps.get("pfkey", ""),
                                (String) ps.get("access_token", ""),
                                "QQ",
                                (Activity) listener.context,
                                "" + response.getString("nickname") + ",," + response.getString("figureurl_qq_2")
                        );
                    } else {
                        ps.put("u_name", response.getString("nickname"));
                        ps.put("U_HeadUrl", response.getString("figureurl_qq_2"));
                        launcher = new LoginLauncher();
                        launcher.loginThirdParty(
                                (String) ps.get("refresh_token", ""),
                                (String) ps.get("expires_in", ""),
                                (String) ps.get("key_uid", ""),
                                (String) ps.get("pfkey", ""),
                                (String) ps.get("access_token", ""),
                                "QQ",
                                (Activity) listener.context,
                                "" + response.getString("nickname") + ",," + response.getString("figureurl_qq_2")
                        );
                    }

                } catch (JSONException e) {
                    // Both required fields are read before anything is stored, so nothing is
                    // stored when the exception lands here.
                    e.printStackTrace();
                    // Shows the JSON error text and closes the dialog, whereas LoginResultHandler
                    // shows nothing for a JSON error.
                    ShareUtils.showAlert(listener.context, "errorMsg:" + e.getMessage(), "onError");
                    ShareUtils.dismissDialog();
                }
                break;
            case 1:
                UiError uierror = (UiError) msg.obj;
                ShareUtils.showAlert(listener.context, (new StringBuilder()).append("errorMsg:").append(uierror.errorMessage).append("errorDetail:").append(uierror.errorDetail).toString(), "onError");
                ShareUtils.dismissDialog();
                break;
            case 2:
                // Falls through to default, which only returns.
                ShareUtils.showToast((Activity) listener.context, "已取消");
            default:
                return;
        }
    }

}
