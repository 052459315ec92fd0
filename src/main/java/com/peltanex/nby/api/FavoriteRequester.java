/*
 * Adds or removes a favourite by posting a signed request, then returns the server's "Message"
 * text. The user id, item id, type, a Unix timestamp and a token are all set before the URL is
 * chosen. The URL depends on doAction.
 */
package com.peltanex.nby.api;

import android.content.Context;

import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRequester {

    private boolean inProgress;
    private String message;

    public FavoriteRequester()
    {
        inProgress=false;
        message="";
    }

    /**
     * "add" posts to the create endpoint; any other value posts to destroy. On a parse failure the
     * add path keeps "收藏失败", while the remove path sets "取消收藏失败！".
     */
    public String updateFavorite(String uid,String favType,String fpId,String doAction,Context mContext)
    {
        String resultStr="收藏失败";

        Date now = new Date();
        // Both the token and the timestamp come from the same Date, so signKey and unix describe
        // one instant.
        String token = TokenUtil.buildToken(mContext,now);
        String unixTimestamp = TokenUtil.currentTimestamp(now);
        SignedRequest postFav = new SignedRequest();
        postFav.putParam("userid", uid);
        postFav.putParam("FPID", fpId);
        postFav.putParam("type", favType);
        postFav.putParam("unix", unixTimestamp);
        postFav.putParam("signKey", token);
        if(doAction.equals("add"))
        {
            postFav.setUrl("http://api.travelapp.example/api/1/favorites/create");
            String postResult = postFav.fetchResponse();
            try {
                JSONObject resultJsonObj = new JSONObject(postResult);
                resultStr = resultJsonObj.get("Message").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else
        {

            postFav.setUrl("http://api.travelapp.example/api/1/favorites/destroy");
            String postResult = postFav.fetchResponse();

            try {
                JSONObject resultJsonObj = new JSONObject(postResult);
                resultStr = resultJsonObj.get("Message").toString();
            } catch (JSONException e) {
                resultStr="取消收藏失败！";
                e.printStackTrace();
            }
        }
        return resultStr;

    }


}
