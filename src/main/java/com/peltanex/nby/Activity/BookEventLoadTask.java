/*
 * Chains two steps of a booking submit. The background step gets a string from
 * CommonUtil.getIpAddress, and the UI step stores it as the activity's statusFlag before starting
 * SubmitBookEventTask, so that task always sees the value.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Util.CommonUtil;

/**
 * 获取信息后提交预订的任务类
 *
 */
class BookEventLoadTask extends AsyncTask<String, Void, String> {
    final BookEventActivity activity;

    BookEventLoadTask(BookEventActivity bookEventActivity) {
        activity = bookEventActivity;
    }

    @Override
    protected void onPreExecute() {

    }

    protected String doInBackground(String... params) {
        String statusFlag = "";
        CommonUtil commonUtil = new CommonUtil();
        statusFlag = commonUtil.getIpAddress(activity);
        return statusFlag;
    }

    protected void onPostExecute(String statusFlag) {
        activity.statusFlag = statusFlag;
        new SubmitBookEventTask(activity).execute("");
    }
}
