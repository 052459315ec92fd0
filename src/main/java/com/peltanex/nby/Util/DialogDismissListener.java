/*
 * Click listener that dismisses the dialog it belongs to; createDialog attaches it to its message
 * dialogs.
 */
package com.peltanex.nby.Util;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final CommonUtil commonUtil;

	DialogDismissListener(CommonUtil commonUtil) {
		this.commonUtil = commonUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
