package com.peltanex.nby.Activity;

import android.os.AsyncTask;

/**
 * Ends the pull-to-refresh of a place's travel-note list once a page has been parsed.
 */
class ExperienceListRefreshTask extends AsyncTask<String, Void, String> {
    final ActivityExperienceListActivity activity;

    ExperienceListRefreshTask(ActivityExperienceListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return params[0];
    }

    @Override
    protected void onPostExecute(String refreshStatus) {
        activity.listView.finishRefresh();
    }
}
