/*
 * Does no background work: the argument is returned unchanged and ignored, and the UI thread then
 * calls finishRefresh on the activity's list view.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

/**
 * 全部活动体验列表的数据刷新
 *
 */
class AllExperienceRefreshTask extends  AsyncTask<String, Void, String> {
    final AllExperienceListActivity activity;

    AllExperienceRefreshTask(AllExperienceListActivity allExperienceListActivity) {
        activity = allExperienceListActivity;
    }

    protected String doInBackground(String... params) {
        return params[0];
    }

    protected void onPostExecute(String refreshStatus) {
        activity.listView.finishRefresh();
    }
}
