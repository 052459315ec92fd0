/*
 * Runs one login request off the main thread and saves the returned account into the
 * "funplay_user" preferences. doInBackground switches on the type at list index 0. The normal
 * branch sends an uppercase MD5 of the password. The Sina, QQ and WeiXin branches send the
 * open-platform credentials and the device IP information to one bind endpoint, then store the
 * user id, nickname, head URL and password. On success each branch finishes the owner's activity
 * itself. onPostExecute acts only on the normal-login results, by dismissing the dialog or showing
 * an error.
 */
package com.peltanex.nby.api;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.ImageUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.ReservedHolder;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask {
    /**
     * Shared with LoginLauncher: the task reads activity and dialog from it and assigns userPrefs.
     */
    final LoginLauncher owner;

    LoginTask(LoginLauncher activity) {
        this.owner = activity;
    }

    // params[0] starts with the login type; the remaining entries depend on that type
    protected String doInBackground(List... params) {
        // Starts as the type itself. An unknown type, or a JSON error in a social branch, returns
        // this value, which onPostExecute ignores.
        String result = params[0].get(0).toString();
        SignedRequest signedRequest = new SignedRequest();
        switch (params[0].get(0).toString()) {
            case "normal":
                // The uppercase hex digest is both sent as passwordMD5 and stored as U_password.
                String final_token = TokenUtil.md5((String) params[0].get(2)).toUpperCase();
                this.owner.userPrefs = PreferenceStore.create((Activity) params[0].get(3), "funplay_user");
                signedRequest = new SignedRequest();
                signedRequest.putParam("userName", params[0].get(1).toString());
                signedRequest.putParam("passwordMD5", final_token);
                signedRequest.setUrl("http://api.travelapp.example/api/1/Users/Login");
                String loginResultStr = signedRequest.fetchResponse();
                try {
                    JSONObject loginResultJsonObj = new JSONObject(loginResultStr);
                    if (loginResultJsonObj.get("Message").equals("成功")) {
                        new ReservedHolder();
                        new ReservedHolder();
                        // Builds the head URL from the server prefix plus the returned "Photo"
                        // file name.
                        String userHeadUrl = "http://file.travelapp.example/userphoto/cut80/" + loginResultJsonObj.getString("Photo");
                        this.owner.userPrefs.put("uid", new StringBuilder().append("").append(loginResultJsonObj.getInt("UserID")).toString());
                        this.owner.userPrefs.put("u_type", "normal");
                        this.owner.userPrefs.put("U_HeadUrl", userHeadUrl);
                        this.owner.userPrefs.put("u_name", loginResultJsonObj.getString("NickName"));
                        this.owner.userPrefs.put("U_password", final_token);
                        // Finishes the activity from the background branch; onPostExecute then
                        // only dismisses the dialog for "normal".
                        this.owner.activity.finish();
                        return "normal";
                    }
                    return "normal-error";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "normal-error";
                }
            case "Sina":
                User yy = (User) params[0].get(5);
                String sinaHeadUrl = yy.avatar_hd;
                // currentIp starts as the whole string. Only a non-empty value that splits into
                // parts replaces it: "a,b" gives currentIp "a" and hasIp "b". A value made only of
                // commas splits to length 0 and keeps the whole string.
                String currentIp = new CommonUtil().getIpInfo((Context) params[0].get(6));
                String hasIp = "";
                String ipAddress = new CommonUtil().getIpInfo((Context) params[0].get(6));
                if (!ipAddress.equals("") && ipAddress.split(",").length > 0) {
                    String[] ipArray = ipAddress.split(",");
                    currentIp = ipArray[0];
                    hasIp = ipArray.length > 1 ? ipArray[1] : "";
                }
                signedRequest = new SignedRequest();
                signedRequest.putParam("OpenUID", params[0].get(1).toString().trim());
                signedRequest.putParam("OpenType", params[0].get(0).toString());
                // Spaces in the screen name are sent as %20.
                signedRequest.putParam("nickname", yy.screen_name.replace(" ", "%20"));
                signedRequest.putParam("Access_Token", params[0].get(2).toString().trim());
                signedRequest.putParam("expires_in", params[0].get(3).toString());
                signedRequest.putParam("WeiBoHeadUrl", sinaHeadUrl);
                signedRequest.putParam("Refresh_token", params[0].get(4).toString().trim());
                signedRequest.putParam("lastLoginIP", currentIp);
                signedRequest.putParam("loginIPAddress", hasIp.trim());
                signedRequest.setUrl("http://api.travelapp.example/api/1/Users/WeiBoBind");
                String sinaResult = signedRequest.fetchResponse();
                try {
                    JSONObject result_obj = new JSONObject(sinaResult);
                    if (result_obj.get("Message").equals("成功")) {
                        JSONObject userJSONObject = new JSONObject(result_obj.get("User").toString());
                        this.owner.userPrefs = PreferenceStore.create((Activity) params[0].get(6), "funplay_user");
                        // The server photo replaces the SDK avatar only when it is non-empty and
                        // not the default "userhead.gif".
                        if (!TextUtils.isEmpty(userJSONObject.getString("SmallPhoto").toString()) && !userJSONObject.getString("SmallPhoto").equals("userhead.gif")) {
                            new ReservedHolder();
                            new ReservedHolder();
                            sinaHeadUrl = "http://file.travelapp.example/userphoto/cut80/" + userJSONObject.getString("SmallPhoto");
                        }
                        // Falls back to the SDK screen name when the server nickname is empty.
                        String nickname_1 = yy.screen_name;
                        if (!TextUtils.isEmpty(userJSONObject.getString("Nickname").toString()) && !userJSONObject.getString("Nickname").equals("")) {
                            nickname_1 = userJSONObject.getString("Nickname");
                        }
                        this.owner.userPrefs.put("uid", new StringBuilder().append("").append(userJSONObject.getInt("UserID")).toString());
                        this.owner.userPrefs.put("U_HeadUrl", sinaHeadUrl);
                        this.owner.userPrefs.put("u_name", nickname_1);
                        this.owner.userPrefs.put("U_password", userJSONObject.getString("Password"));
                        // Writes an empty value under "login" in shared data before the avatar is
                        // loaded.
                        SharedDataUtil.putSharedData(this.owner.activity, "login", "");
                        ImageUtil.loadBitmap(sinaHeadUrl);
                        this.owner.finishActivity(0, this.owner.activity);
                        result = "Sina-SCUESS";
                        break;
                    }
                    // A reply whose Message is not "成功" returns "Sina-error" without touching
                    // preferences.
                    return "Sina-error";
                } catch (JSONException e) {
                    // The break leaves result as "Sina", so nothing visible happens after a parse
                    // error.
                    e.printStackTrace();
                    break;
                }
            case "QQ":
                String nickAndHead = (String) params[0].get(5);
                String u_name = "";
                String headUrl = "";
                // "nickname,,headUrl"
                if (nickAndHead != null) {
                    // Example: "nick,,url" gives u_name "nick" and headUrl "url". Text without
                    // ",," becomes the whole name, with an empty head URL.
                    String[] nickAndHeadParts = nickAndHead.split(",,");
                    if (nickAndHeadParts.length > 0) {
                        u_name = nickAndHeadParts[0];
                        headUrl = nickAndHeadParts.length > 1 ? nickAndHeadParts[1] : "";
                    }
                }

                // Unlike the Sina branch, the IP defaults to "" when getIpInfo returns nothing
                // usable.
                String currentIp_1 = "";
                String hasIp_1 = "";
                String ipAddress_1 = new CommonUtil().getIpInfo((Context) params[0].get(6));
                if (!ipAddress_1.equals("") && ipAddress_1.split(",").length > 0) {
                    String[] ipArray_1 = ipAddress_1.split(",");
                    currentIp_1 = ipArray_1[0];
                    hasIp_1 = ipArray_1.length > 1 ? ipArray_1[1] : "";
                }
                signedRequest = new SignedRequest();
                signedRequest.putParam("OpenUID", params[0].get(1).toString());
                // OpenType is fixed to "QQ2" rather than taken from index 0.
                signedRequest.putParam("OpenType", "QQ2");
                signedRequest.putParam("nickname", u_name.replace(" ", "%20"));
                signedRequest.putParam("Access_Token", params[0].get(2).toString());
                signedRequest.putParam("expires_in", params[0].get(3).toString());
                signedRequest.putParam("WeiBoHeadUrl", headUrl);
                signedRequest.putParam("Refresh_token", params[0].get(4).toString());
                signedRequest.putParam("lastLoginIP", currentIp_1);
                signedRequest.putParam("loginIPAddress", hasIp_1);
                signedRequest.setUrl("http://api.travelapp.example/api/1/Users/WeiBoBind");
                String result_1 = signedRequest.fetchResponse();
                try {
                    JSONObject result_obj_1 = new JSONObject(result_1);
                    if (result_obj_1.get("Message").equals("成功")) {
                        JSONObject userJSONObject_1 = new JSONObject(result_obj_1.get("User").toString());
                        this.owner.userPrefs = PreferenceStore.create((Activity) params[0].get(6), "funplay_user");
                        if (!TextUtils.isEmpty(userJSONObject_1.getString("SmallPhoto").toString()) && !userJSONObject_1.getString("SmallPhoto").equals("userhead.gif")) {
                            new ReservedHolder();
                            new ReservedHolder();
                            headUrl = "http://file.travelapp.example/userphoto/cut80/" + userJSONObject_1.getString("SmallPhoto");
                        }
                        String nickname_2 = u_name;
                        if (userJSONObject_1.getString("Nickname") != null && !userJSONObject_1.getString("Nickname").equals("")) {
                            nickname_2 = userJSONObject_1.getString("Nickname");
                        }
                        this.owner.userPrefs.put("uid", new StringBuilder().append("").append(userJSONObject_1.getInt("UserID")).toString());
                        this.owner.userPrefs.put("U_HeadUrl", headUrl);
                        this.owner.userPrefs.put("u_name", nickname_2);
                        this.owner.userPrefs.put("U_password", userJSONObject_1.getString("Password"));
                        ImageUtil.loadBitmap(headUrl);
                        this.owner.finishActivity(0, this.owner.activity);
                        result = "QQ-SCUESS";
                        break;
                    }
                    // Returns "QQ-error", and the preferences stay as they were.
                    return "QQ-error";
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            // Index 7 is the nickname and index 5 the head URL, matching the order used by
            // loginThirdParty.
            case "WeiXin":
                String currentIp_2 = new CommonUtil().getIpInfo((Context) params[0].get(6));
                String hasIp_2 = "";
                String ipAddress_2 = new CommonUtil().getIpInfo((Context) params[0].get(6));
                if (!ipAddress_2.equals("") && ipAddress_2.split(",").length > 0) {
                    String[] ipArray_2 = ipAddress_2.split(",");
                    currentIp_2 = ipArray_2[0];
                    hasIp_2 = ipArray_2.length > 1 ? ipArray_2[1] : "";
                }
                signedRequest = new SignedRequest();
                signedRequest.putParam("OpenUID", params[0].get(1).toString().trim());
                signedRequest.putParam("OpenType", params[0].get(0).toString());
                signedRequest.putParam("nickname", params[0].get(7).toString());
                signedRequest.putParam("Access_Token", params[0].get(2).toString().trim());
                signedRequest.putParam("expires_in", params[0].get(3).toString());
                signedRequest.putParam("WeiBoHeadUrl",  params[0].get(5).toString());
                signedRequest.putParam("Refresh_token", params[0].get(4).toString().trim());
                signedRequest.putParam("lastLoginIP", currentIp_2);
                signedRequest.putParam("loginIPAddress", hasIp_2.trim());
                // Starts as the client-supplied head URL and is overridden below only by a
                // non-default server photo.
                String headUrl_1 = params[0].get(5).toString();
                signedRequest.setUrl("http://api.travelapp.example/api/1/Users/WeiBoBind");
                String result_2 = signedRequest.fetchResponse();
                try {
                    JSONObject result_obj_2 = new JSONObject(result_2);
                    if (result_obj_2.get("Message").equals("成功")) {
                        JSONObject userJSONObject_2 = new JSONObject(result_obj_2.get("User").toString());
                        this.owner.userPrefs = PreferenceStore.create((Activity) params[0].get(6), "funplay_user");
                        if (!TextUtils.isEmpty(userJSONObject_2.getString("SmallPhoto").toString()) && !userJSONObject_2.getString("SmallPhoto").equals("userhead.gif")) {
                            new ReservedHolder();
                            new ReservedHolder();
                            headUrl_1 = "http://file.travelapp.example/userphoto/cut80/" + userJSONObject_2.getString("SmallPhoto");
                        }
                        // The client nickname stays unless the server returns a non-empty one.
                        String nickname_3=params[0].get(7).toString();
                        if (!TextUtils.isEmpty(userJSONObject_2.getString("Nickname").toString()) && !userJSONObject_2.getString("Nickname").equals("")) {
                            nickname_3 = userJSONObject_2.getString("Nickname");
                        }
                        this.owner.userPrefs.put("uid", new StringBuilder().append("").append(userJSONObject_2.getInt("UserID")).toString());
                        this.owner.userPrefs.put("U_HeadUrl", headUrl_1);
                        this.owner.userPrefs.put("u_name", nickname_3);
                        this.owner.userPrefs.put("U_password", userJSONObject_2.getString("Password"));
                        SharedDataUtil.putSharedData(this.owner.activity, "login", "");
                        ImageUtil.loadBitmap(headUrl_1);
                        this.owner.finishActivity(0, this.owner.activity);
                        result = "weixin-SCUESS";
                        break;
                    }
                    return "weixin-error";
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
        // Reached after a successful social login ("…-SCUESS"), a caught JSON error, or an unknown
        // type.
        return result;
    }

    /**
     * Only the two normal-login results are handled; social results need nothing here because
     * their branches already finished the activity.
     */
    protected void onPostExecute(String rr) {
        switch (rr) {
            case "normal":
                if (this.owner.dialog != null) {
                    this.owner.dialog.dismiss();
                }
                break;
            case "normal-error":
                if (this.owner.dialog != null) {
                    this.owner.dialog.dismiss();
                }
                // Shows the login error using the activity's string resources and passes the same
                // dialog along.
                new CommonUtil().createDialog(this.owner.activity, this.owner.activity.getString(R.string.login_error), this.owner.activity.getString(R.string.error_field_required), this.owner.dialog);
                break;
            default:
                break;
        }
    }

    /**
     * Because AsyncTask is used raw, the framework calls this Object[] override. execute was given
     * a List[] array, so the cast holds and the call goes to the typed overload.
     */
    @Override
    protected Object doInBackground(Object[] os) {
        return doInBackground((List[]) os);
    }

    /**
     * doInBackground always returns a String, so this cast matches it.
     */
    @Override
    protected void onPostExecute(Object o) {
        onPostExecute((String) o);
    }
}
