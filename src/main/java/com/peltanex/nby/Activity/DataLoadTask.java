/*
 * Resolves the device IP address on a worker thread, stores it in activity.pendingFunPlayId, and
 * then starts DetailLoadTask with activity.funPlayId as text. The detail load therefore always
 * waits for the IP lookup, and the string passed to onPostExecute is not used further.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Util.CommonUtil;

// 数据加载任务
class DataLoadTask extends AsyncTask<String, Void, String> {

    FunPlayDetailActivity activity;

    DataLoadTask(FunPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchData(params);
    }

    @Override
    protected void onPostExecute(String ipString) {
        onDataLoaded(ipString);
    }

    protected String fetchData(String[] urls){
        this.activity.pendingFunPlayId = new CommonUtil().getIpAddress(this.activity);
        return this.activity.pendingFunPlayId;
    }

    protected void onDataLoaded(String ipString){
        new DetailLoadTask(this.activity).execute(this.activity.funPlayId + "");
    }
}
