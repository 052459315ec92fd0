/*
 * A dialog click handler for OrderDetailActivity whose onClick does nothing, so the order is not
 * cancelled.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

class OrderCancelDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final OrderDetailActivity activity;

	OrderCancelDismissListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(DialogInterface dialogInterface, int i) {
	}
}
