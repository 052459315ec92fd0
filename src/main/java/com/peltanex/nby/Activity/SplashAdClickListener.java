/*
 * Handles a tap on the splash advertisement. It first clears the activity's canStartMain flag,
 * then reads the ad's target. A web address opens AdvertiseActivity with the url and title. Any
 * other non-empty text is parsed as JSON naming an in-app page. Each route that opens a screen
 * also finishes the splash.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.peltanex.nby.Model.Advertisement;
import com.peltanex.nby.Util.PreferenceStore;

class SplashAdClickListener  implements View.OnClickListener
{
    final SplashActivity activity;
    final Advertisement ad;

    SplashAdClickListener(SplashActivity activity, Advertisement ad)
    {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        String url = ad.getTargetHref();
        // The flag is cleared before the target is checked, so it stays false even when the tap
        // leads nowhere.
        activity.canStartMain=false;
        if(!url.equals("")){
            if(url.startsWith("http://") || url.startsWith("https://"))
            {
                Intent mintent = new Intent();
                mintent.setClass(activity.context,AdvertiseActivity.class);
                mintent.putExtra("TargetHref", url);
                mintent.putExtra("Title", ad.getAdTitle());
                mintent.putExtra("preActivity","SplashActivity");
                activity.startActivity(mintent);
                activity.finish();
            }else {
                // non-web targets are JSON describing an in-app page
                try {
                    JSONObject info = new JSONObject(url);
                    // Only the 动态详情 type is handled; it passes the id as fpid and the uid saved
                    // under funplay_user. Other types, and text that is not valid JSON, leave the
                    // splash open.
                    switch(info.getString("type")){
                        case "动态详情":
                            Intent intent = new Intent();
                            intent.setClass(activity.context,FunPlayDetailActivity.class);
                            intent.putExtra("fpid",info.getString("id"));
                            PreferenceStore preferenceStore = PreferenceStore.create(activity.context,"funplay_user");
                            String userId = (String) preferenceStore.get("uid","");
                            intent.putExtra("uid",userId);
                            intent.putExtra("preActivity","SplashActivity");
                            activity.startActivity(intent);
                            activity.finish();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
