/*
 * Handles a click in the order cancel dialog. It closes the dialog, records a
 * detail_order_cancel_view tracking event with the user and order ids, and then starts a
 * CancelOrderTask. The order id passed to execute is not read by that task, which takes its ids
 * from the activity.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

class OrderCancelConfirmListener implements android.content.DialogInterface.OnClickListener{
	final OrderDetailActivity activity;

	OrderCancelConfirmListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        activity.statsParams=new HashMap();
        activity.statsParams.put("type","OrderDetailActivity");
        activity.statsParams.put("userid",activity.userId);
        activity.statsParams.put("id",activity.orderId);
        CommonUtil.trackEvent(activity.context, "detail_order_cancel_view",activity.statsParams);

        new CancelOrderTask(activity).execute(new String[]{activity.orderId});
    }
}
