/*
 * On a click, uses reflection to set the private mShowing field of the dialog's superclass to
 * false, so the framework's dismissal after the button press skips the dialog. Failures are
 * printed.
 */
package com.peltanex.nby.Util;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogCloseListener implements DialogInterface.OnClickListener {
	final CommonUtil commonUtil;

	DialogCloseListener(CommonUtil commonUtil) {
		this.commonUtil = commonUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);

			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
