/*
 * Checks the network on a worker thread that needs its own Looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class CommentFetchRunnable implements Runnable {

	final CommentActivity activity;

	CommentFetchRunnable(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		NetworkUtil.checkNetwork(activity);
		// quitSafely before loop lets loop deliver messages already due and then return, so the
		// thread ends instead of blocking.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
