/*
 * Ends the message loop of whichever thread delivers the dialog's dismiss callback.
 */
package com.peltanex.nby.Util;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * 更新对话框关闭后结束检查线程的消息循环
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		Looper.myLooper().quit();
	}
}
