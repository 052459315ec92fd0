/*
 * Fetches event orders in the background, then updates the activity's list on the main thread. The
 * single string argument is a mode: "0" and "1" just ask the activity to fetch, while "-1" first
 * resets paging and the order list. loadPage returns the mode unchanged, so updateList can choose
 * between building a new adapter and notifying the current one. All state sits in the activity's
 * fields.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.adapter.EventOrderListViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class EventOrderLoadTask extends AsyncTask<String, Integer, String> {
	final eventOrderListActivity activity;

	EventOrderLoadTask(eventOrderListActivity paramEventOrderListActivity) {
		this.activity = paramEventOrderListActivity;
	}

	protected String loadPage(String... paramVarArgs) {
		switch (paramVarArgs[0]) {
		case "0":
			activity.requestOrders();
			break;
		case "-1":
			// While loading is true, a second "-1" skips the reset and fetch; updateList clears
			// the flag once it installs the new adapter.
			if (!activity.loading) {
				activity.loading = true;
				activity.orders = new ArrayList();
				activity.loadedCount = 0;
				eventOrderListActivity.pageCounter = 0;
				activity.loadedCount = ++eventOrderListActivity.pageCounter;
				activity.pageIndex = 1;
				activity.requestOrders();
			}
			break;
		case "1":
			activity.requestOrders();
			break;
		default:
			break;
		}
		// The refresh time is stored only while pageIndex, as left after the fetch, is 1 or 2; a
		// restart sets it to 1 beforehand.
		if (activity.pageIndex <= 2) {
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SharedDataUtil.putSharedData(activity,"FunPlayLastRefreshTime", dateFormat.format(date));
		} 
		return paramVarArgs[0];
	}

	protected void updateList(String paramString) {
		activity.listView.setPullLoadEnable(true);
		activity.listView.setPullRefreshEnable(true);
		// With loadFailed at 1, only the existing adapter is redrawn and the loading layout stays
		// visible; this needs an adapter from an earlier load.
		if (activity.loadFailed != 1) {
			activity.loadingLayout.setVisibility(View.GONE);
			switch (paramString) {
			case "0":
				activity.orderList = activity.orders;
				try {
					activity.listView.setData(activity, activity.orderList);
					activity.adapter = new EventOrderListViewAdapter(activity, activity.orderList, activity.listView, activity.state, activity.typeface);
					activity.listView.setAdapter(activity.adapter);
					activity.adapter.notifyDataSetChanged();
				} catch (Exception localException) {
				}
				break;
			case "-1":
				// If loading is already false or orders is null, the restart result is dropped and
				// loading stays as it is.
				if (activity.loading) {
					activity.orderList = activity.orders;
					if (activity.orderList != null) {
						activity.adapter = new EventOrderListViewAdapter(activity, activity.orderList, activity.listView, activity.state, activity.typeface);
						activity.listView.setAdapter(activity.adapter);
						activity.adapter.notifyDataSetChanged();
						activity.adapter.notifyDataSetInvalidated();
						activity.finishRefresh();
						activity.loading = false;
					}
				}
				break;
			case "1":
				// Reuses the adapter built by an earlier "0" or "-1" run and only notifies it.
				activity.orderList = activity.orders;
				activity.adapter.notifyDataSetChanged();
				activity.finishRefresh();
				break;
			default:
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				break;
			}
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String doInBackground(String... paramVarArgs) {
		return loadPage(paramVarArgs);
	}

	@Override
	protected void onPostExecute(String paramString) {
		updateList(paramString);
	}
		
}
