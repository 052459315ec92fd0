/*
 * Receives the completion message 0 from UpdateCheckThread and passes it to the default Handler
 * handling, which does nothing with it.
 */
package com.peltanex.nby.Util;

import android.os.Handler;
import android.os.Message;

class AppUpdateIdleHandler extends Handler {

	final AppUpdater updater;

	AppUpdateIdleHandler(AppUpdater updater) {

		this.updater = updater;

	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

	}

}
