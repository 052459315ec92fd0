/*
 * Runs on the Looper of the thread that built the AppUpdater and applies download events. Message
 * 1 pushes updater.progress into the progress bar, and message 2 starts the install.
 */
package com.peltanex.nby.Util;

import android.os.Handler;
import android.os.Message;

class AppUpdateHandler extends Handler {

	final AppUpdater updater;

	AppUpdateHandler(AppUpdater updater) {

		this.updater = updater;

	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			updater.progressBar.setProgress(updater.progress);
			break;
		case 2:
			updater.installApk();
			break;
		default:
			break;

		}

	}
}
