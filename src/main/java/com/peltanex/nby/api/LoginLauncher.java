/*
 * Starts each login flow by packing its arguments into a positional List and running it through a
 * new LoginTask. The launcher also serves as shared state: before execute it stores the activity
 * (and, for normal login, the dialog), and the task reads these back and writes the user
 * preferences into userPrefs.
 */
package com.peltanex.nby.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.peltanex.nby.Util.PreferenceStore;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.ArrayList;
import java.util.List;

public class LoginLauncher {
    /**
     * Set by LoginTask in the background before it writes uid, name, head URL and password.
     */
    PreferenceStore userPrefs;
    /**
     * Only loginNormal assigns this; onPostExecute dismisses it when it is non-null.
     */
    Dialog dialog;
    Activity activity;

    /**
     * result is ignored; context must be an Activity, or the cast throws.
     */
    final void finishActivity(int result, Context context) {
        Activity activity = (Activity)context;
        activity.finish();
    }

    /**
     * Index 0 "normal" selects the task branch, which reads index 1 as the user name, 2 as the
     * password and 3 as the Activity.
     */
    public void loginNormal(String userName, String passWord, Activity context, Dialog dialog) {
        LoginTask loginTask = new LoginTask(this);
        List<Object> params = new ArrayList<>();
        params.add(0, "normal");
        params.add(1, userName);
        params.add(2, passWord);
        params.add(3, context);
        params.add(4, dialog);
        this.activity = context;
        this.dialog = dialog;
        loginTask.execute(new List[]{params});
    }

    /**
     * Layout: 0 type, 1 uid, 2 token, 3 expiry, 4 refresh token, 5 User, 6 Activity. This matches
     * the "Sina" branch only when type is "Sina".
     */
    public void loginWeibo(String uid, String type, String accessToken, String expiresIn, String refreshToken, User userResult, Activity context) {
        LoginTask loginTask = new LoginTask(this);
        List<Object> params = new ArrayList<>();
        params.add(type);
        params.add(uid);
        params.add(accessToken);
        params.add(expiresIn);
        params.add(refreshToken);
        params.add(userResult);
        this.activity = context;
        params.add(context);
        loginTask.execute(new List[]{params});
    }

    /**
     * Index 5 carries "nick,,headUrl" for the QQ branch, but the WeiXin branch reads index 5 as
     * the head URL and index 7 (dep) as the nickname.
     */
    public void loginThirdParty(String refreshToken, String expiresIn, String uid, String dep, String accessToken, String type, Activity context, String nickNameAndheadUrl) {
        LoginTask loginTask = new LoginTask(this);
        List<Object> params = new ArrayList<>();
        params.add(0, type);
        params.add(1, uid);
        params.add(2, accessToken);
        params.add(3, expiresIn);
        params.add(4, refreshToken);
        params.add(5, nickNameAndheadUrl);
        params.add(6, context);
        this.activity = context;
        params.add(7, dep);
        loginTask.execute(new List[]{params});
    }
}
