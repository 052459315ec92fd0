/*
 * Calls NetworkUtil.checkNetwork with the my-experience screen from a worker thread that gets its
 * own short-lived looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

/**
 * 我的体验：没有网络时提示设置网络。
 */
class ExperienceNetworkCheckRunnable implements Runnable {
	final MyExperienceListActivity activity;

	ExperienceNetworkCheckRunnable(MyExperienceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// prepare throws if this thread already has a looper, so this must run on a fresh thread.
		// Because quitSafely is called before loop, loop handles only messages already due and
		// then returns.
		Looper.prepare();
		NetworkUtil.checkNetwork(activity);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
