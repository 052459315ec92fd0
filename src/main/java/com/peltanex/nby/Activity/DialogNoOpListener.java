/*
 * Dialog button listener that does nothing, so a press has no effect beyond the dialog's own
 * handling.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

class DialogNoOpListener implements android.content.DialogInterface.OnClickListener {

	final CommentDialogActivity activity;

	DialogNoOpListener(CommentDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
