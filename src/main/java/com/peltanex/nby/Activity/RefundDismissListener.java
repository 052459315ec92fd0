/*
 * A dialog click handler for RefundEventActivity whose onClick does nothing, so the refund is not
 * submitted.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

class RefundDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final RefundEventActivity activity;

	RefundDismissListener(RefundEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
