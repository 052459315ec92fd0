/*
 * Runs the version check off the calling thread, then notifies finishHandler with message 0.
 */
package com.peltanex.nby.Util;

class UpdateCheckThread extends Thread {

	final AppUpdater updater;

	UpdateCheckThread(AppUpdater updater) {

		super();
		this.updater = updater;

	}

	@Override
	public void run() {

		updater.checkVersion();

		// Sent only after checkVersion returns, which needs its Looper loop to end. With no
		// update, that happens at once.
		updater.finishHandler.sendEmptyMessage(0);

	}

}
