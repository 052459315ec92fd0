/*
 * Returns its first argument unchanged on the background thread, then ends the pull-refresh state
 * of the activity's list view on the main thread.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

class MyExperienceListStopTask extends AsyncTask<String, String, String> {
	final MyExperienceListActivity activity;

	MyExperienceListStopTask(MyExperienceListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... arg0) {
		return arg0[0];
	}

	protected void onPostExecute(String arg0) {
		activity.listView.finishRefresh();
	}
}
