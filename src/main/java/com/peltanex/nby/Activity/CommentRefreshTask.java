/*
 * Ends a pull-to-refresh gesture on the comment list. The background step does nothing, so
 * stopRefresh runs on the UI thread after one trip through the executor.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

class CommentRefreshTask extends AsyncTask<String, Void, String> {

	final CommentActivity activity;

	CommentRefreshTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... arg0) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		activity.listView.stopRefresh();
	}
}
