/*
 * Dialog confirm listener that closes the dialog and then the activity.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

class ExitDialogOkListener implements android.content.DialogInterface.OnClickListener {

	final CommentDialogActivity activity;

	ExitDialogOkListener(CommentDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing first keeps the dialog window from being left attached when the activity
		// finishes.
		dialog.dismiss();
		activity.finish();
	}
}
