package com.peltanex.nby.Activity;

import android.os.AsyncTask;

/**
 * Holds the spin for one second in the background, then makes one toggleSpin call on the main
 * thread after the task finishes.
 */
class WheelSurfTask extends AsyncTask<String, Integer, String> {
	final WheelSurfActivity activity;

	WheelSurfTask(WheelSurfActivity paramWheelSurfActivity) {
		this.activity = paramWheelSurfActivity;
	}
	
	protected String runInBackground(String... paramVarArgs) {
		sleepOneSecond();
		return null;
	}

	protected void showResult(String paramString) {
		activity.toggleSpin();
	}
	
	/**
	 * Waits one second. An interrupt ends the wait early.
	 */
	protected void sleepOneSecond(Integer... paramVarArgs) {
		try {
			Thread.sleep(1000L);
			return;
		}
		catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(String... paramVarArgs) {
		return runInBackground(paramVarArgs);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(String paramString) {
		showResult(paramString);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... paramVarArgs) {
		sleepOneSecond(paramVarArgs);
	}
}
