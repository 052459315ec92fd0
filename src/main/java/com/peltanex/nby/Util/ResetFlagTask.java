/*
 * Runnable that sets exitPending on its ExitHelper back to false.
 */
package com.peltanex.nby.Util;

class ResetFlagTask implements Runnable {
	final ExitHelper exitHelper;

	ResetFlagTask(ExitHelper exitHelper) {
		this.exitHelper = exitHelper;
	}

	@Override
	public void run() {
		exitHelper.exitPending = false;
	}

}
