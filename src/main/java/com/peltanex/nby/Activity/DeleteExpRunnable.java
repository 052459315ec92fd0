/*
 * Checks the network on a worker thread that prepares its own Looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class DeleteExpRunnable implements Runnable {

	final DeleteExpDialog activity;

	DeleteExpRunnable(DeleteExpDialog activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		NetworkUtil.checkNetwork(activity);
		// quitSafely before loop lets loop deliver messages already due and then return, so the
		// thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
