/*
 * markPressed sets exitPending and posts ResetFlagTask after 2000 ms; canExit reads the flag.
 * Construct it on a Looper thread.
 */
package com.peltanex.nby.Util;

import android.os.Handler;

/**
 * 再按一次退出：两秒内第二次按返回键才退出
 */
public class ExitHelper {
	boolean exitPending = false;
	private Handler handler = new Handler();

	public boolean canExit() {
		return exitPending;
	}

	public void markPressed() {
		exitPending = true;
		handler.postDelayed(new ResetFlagTask(this), 2000);
	}
}
