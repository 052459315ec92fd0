/*
 * Prepares a Looper on the running thread, runs NetworkUtil.checkNetwork against the adapter's
 * activity, then calls quitSafely on that looper before entering loop.
 */
package com.peltanex.nby.adapter;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class LooperRunnable implements Runnable{

	final EventOrderListViewAdapter adapter;
	
	LooperRunnable(EventOrderListViewAdapter adapterInstance){
		adapter = adapterInstance;
	}
	@Override
	public void run() {
		Looper.prepare();
		NetworkUtil.checkNetwork(adapter.activity);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
