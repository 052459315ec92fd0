/*
 * Dialog button handler that closes the dialog and then starts an activity named by a text class
 * name.
 */
package com.peltanex.nby.Util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 提示框按钮：打开按类名给出的页面
 */
class TipDialogClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final String className;

	TipDialogClickListener(Activity activity, String className) {
		this.activity = activity;
		this.className = className;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		// The class is looked up in the Activity package after removing any .class text, so
		// Foo.class opens com.peltanex.nby.Activity.Foo.
		intent.setClassName(activity, "com.peltanex.nby.Activity."
				+ className.replace(".class", ""));
		activity.startActivity(intent);
	}
}
