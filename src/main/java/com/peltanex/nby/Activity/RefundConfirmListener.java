/*
 * Handles a click in the refund confirm dialog. It closes the dialog, records a
 * submitRefund_linear tracking event with the user and order ids, disables the submit layout and
 * starts a RefundSubmitTask.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

class RefundConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final RefundEventActivity activity;

	RefundConfirmListener(RefundEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		
		activity.statsParams = new HashMap();
		activity.statsParams.put("type", "RefundEventActivity");
		activity.statsParams.put("userid", activity.userId);
		activity.statsParams.put("id", activity.orderId);
		CommonUtil.trackEvent(activity.context, "submitRefund_linear",
				activity.statsParams);

		// Removing the click listener and setting the d8d8d8 background keeps a second tap from
		// submitting the refund again while the task runs.
		activity.submitLayout.setOnClickListener(null);
		activity.submitLayout.setBackgroundResource(R.color.d8d8d8);
		new RefundSubmitTask(activity).execute(new String[] { "" });
	}
}
