/*
 * Looks up the client IP on a background thread and stores it in the detail activity's cachedText.
 * Then, on the UI thread, it starts LoadExperienceDetailTask for the activity's expId.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Util.CommonUtil;

class LoadClientIpTask extends AsyncTask<String, Integer, String> {

    final ExperienceDetailActivity activity;

    LoadClientIpTask(ExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String[] strings) {
        CommonUtil commonUtil = new CommonUtil();
        String clientIp = commonUtil.getIpAddress(activity);
        // This is set before the detail task starts, so that task's request carries the IP;
        // without it the request sends "0".
        activity.cachedText = clientIp;
        return clientIp;
    }

    @Override
    protected void onPostExecute(String ip) {
        onClientIpLoaded(ip);
    }

    protected void onClientIpLoaded(String ip) {
        new LoadExperienceDetailTask(activity).execute(new String[]{activity.expId + ""});
    }
}
