/*
 * Calls discoveryDataLoad(1) on the my-experience screen. Posting this through a main-thread
 * Handler puts that call on the UI thread.
 */
package com.peltanex.nby.Activity;

/**
 * 我的体验：加载失败时在主线程显示错误提示。
 */
class ExperienceLoadRunnable implements Runnable {
	final MyExperienceListActivity activity;

	ExperienceLoadRunnable(MyExperienceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.discoveryDataLoad(1);
	}
}
