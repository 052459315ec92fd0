/*
 * Loads comment pages in the background, in one of three modes chosen by params[0]. "0" is the
 * first load, "-1" resets and reloads, and "1" loads more. The mode string is passed on to
 * onPostExecute, which decides how to bind the list. It reads and changes many CommentActivity
 * fields, including the static instanceCount.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.adapter.CommentAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class CommentLoadTask extends AsyncTask<String, Void, String> {

	final CommentActivity activity;

	CommentLoadTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		switch (params[0]) {
		case "1":
			activity.loadData();
			break;
		case "-1":// 重置后重新加载
			// isLoading keeps a second reset from starting while one is in progress. It is cleared
			// only in onPostExecute, and only when items is non-null.
			if (!activity.isLoading) {
				activity.isLoading = true;
				activity.comments = new ArrayList<>();
				activity.loadedCount = 0;
				// The static counter is zeroed and then incremented, so loadedCount ends at 1.
				CommentActivity.instanceCount = 0;
				activity.loadedCount = ++CommentActivity.instanceCount;
				activity.pageIndex = 1;
				activity.loadData();
			}
			break;
		case "0":
			activity.loadData();
			break;
		}

		// The refresh time is saved only while pageIndex is at most 2, i.e. near the first page.
		if (activity.pageIndex <= 2) {
			Date now = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SharedDataUtil.putSharedData(activity, "FunPlayLastRefreshTime",
					dateFormat.format(now));
		}
		return params[0];
	}

	// 任务结束后调用
	@Override
	protected void onPostExecute(String result) {
		activity.listView.setPullLoadEnable(true);
		activity.listView.setPullRefreshEnable(true);
		// When loadState is 1, the loading layout and mode handling are skipped, and the existing
		// adapter is only notified.
		if (activity.loadState != 1) {
			activity.loadLayout.setVisibility(View.GONE);
			switch (result) {
			case "1":
				activity.items = activity.comments;
				activity.commentAdapter.notifyDataSetChanged();
				activity.finishRefresh();
				break;
			case "-1":
				if (activity.isLoading) {
					activity.items = activity.comments;
					if (activity.items != null) {
						// A reset builds a new adapter over the fresh list instead of reusing the
						// old one.
						activity.commentAdapter = new CommentAdapter2(
								activity, activity.items, activity.listView);
						activity.listView.setAdapter(activity.commentAdapter);
						activity.commentAdapter.notifyDataSetChanged();
						activity.commentAdapter.notifyDataSetInvalidated();
						activity.finishRefresh();
						activity.isLoading = false;
					}
				}
				break;
			case "0":
				activity.items = activity.comments;
				try {
					// Exceptions while binding the first load are swallowed, so the list may stay
					// empty with no message.
					activity.listView.setData(activity, activity.items);
					activity.commentAdapter = new CommentAdapter2(
							activity, activity.items, activity.listView);
					activity.listView.setAdapter(activity.commentAdapter);
					activity.commentAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			default:
				if (activity.commentAdapter != null) {
					activity.commentAdapter.notifyDataSetChanged();
				}
			}
		} else {
			activity.commentAdapter.notifyDataSetChanged();
		}
	}
}
