/*
 * Does no background work, then calls stopRefresh on the activity's list from the main thread.
 * Because onPostExecute is posted to the main thread, the stop runs after the main-thread work
 * that is already under way.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

class EventOrderStopRefreshTask extends AsyncTask<String, Integer, String> {
	final eventOrderListActivity activity;

	EventOrderStopRefreshTask(eventOrderListActivity paramEventOrderListActivity) {
		this.activity = paramEventOrderListActivity;
	}

	protected String queryInBackground(String... paramVarArgs) {
		return null;
	}

	protected void finishRefresh(String paramString) {
		activity.listView.stopRefresh();
	}

	@Override
	protected String doInBackground(String... paramVarArgs) {
		return queryInBackground(paramVarArgs);
	}

	@Override
	protected void onPostExecute(String paramString) {
		finishRefresh(paramString);
	}
}
