/*
 * Loads pages of experiences for MyExperienceListActivity and rebinds its list view. params[0]
 * picks the mode: 0 appends a page into a copy of localList and binds a new adapter, -1 restarts
 * from page zero with a new list, and 1 appends a page in place and only notifies the existing
 * adapter. When params[1] is local, pages are read from experienceDao; otherwise discoveryLoading
 * is called. doInBackground returns the mode so that onPostExecute can copy localList into
 * displayList. The flag field is set by -1 and cleared by onPostExecute after it rebinds.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.adapter.ExperienceListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class MyExperienceListLoadTask extends AsyncTask<String, String, String> {
	final MyExperienceListActivity activity;

	MyExperienceListLoadTask(MyExperienceListActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// Modes 0, -1 and 1 read params[1], so callers using them must pass two strings.
		final String mode = params[0];
		switch (mode) {
		case "0":

			if (!params[1].equals("local")) {

				activity.discoveryLoading();
			} else {
				// The local offset is pageSize * loadedPages; with pageSize 10 and 2 pages loaded
				// this reads rows 20 to 29. The page goes into a copy, which onPostExecute binds, so
				// the list that the adapter shows does not change under it on this thread.
				activity.localList = new ArrayList<>(activity.localList);
				activity.localList.addAll(activity.experienceDao.getPage("0",
						activity.pageSize * activity.loadedPages,
						activity.pageSize));
				activity.loadedPages++;
			}

			break;
		case "-1":
			// Skipped while flag is already set, so overlapping -1 requests do not reset the
			// counters twice.
			if (!activity.flag) {
				if (!params[1].equals("local")) {
					activity.flag = true;

					activity.localList = new ArrayList<>();
					activity.itemCount = 0;
					// counter is static and shared by every instance of the activity; resetting it
					// to 0 and then preincrementing leaves both counter and itemCount at 1.
					MyExperienceListActivity.counter = 0;
					activity.itemCount = ++MyExperienceListActivity.counter;
					activity.pageCurrent = 1;

					activity.discoveryLoading();
				} else {
					activity.flag = true;
					activity.localList = new ArrayList<>();
					activity.pageCurrent = 1;
					// loadedPages restarts at 0, so the first read starts at offset 0 and covers
					// pageSize rows; loadedPages then becomes 1.
					activity.loadedPages = 0;
					activity.localList.addAll(activity.experienceDao.getPage("0",
							activity.pageSize * activity.loadedPages,
							activity.pageSize));
					activity.loadedPages++;
				}
			}

			break;
		case "1":

			if (!params[1].equals("local")) {
				activity.discoveryLoading();
			} else {
				// Unlike mode 0, this appends to the list the current adapter already holds, which
				// is why onPostExecute only notifies that adapter.
				activity.localList.addAll(activity.experienceDao.getPage("0",
						activity.pageSize * activity.loadedPages,
						activity.pageSize));
				activity.loadedPages++;
			}
			break;
		default:

		}
		// The last refresh time is stored only while pageCurrent or loadedPages is at most 2; a -1
		// reset sets pageCurrent to 1, so that reset stores it.
		if (activity.pageCurrent <= 2 || activity.loadedPages <= 2) {
			final Date now = new Date();
			final SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SharedDataUtil.putSharedData(activity, "FunPlayLastRefreshTime",
					df.format(now));
		}
		return params[0];
	}

	protected void onPostExecute(final String mode) {

		activity.listView.setPullLoadEnable(true);

		activity.listView.setPullRefreshEnable(true);

		// A problemID of 1 skips all rebinding and only notifies the existing adapter.
		if (activity.problemID != 1) {

			activity.loadingbar_relativeLayout.setVisibility(View.GONE);
			switch (mode) {
			case "0":
				activity.displayList = activity.localList;
				try {
					activity.listView.bindListener(activity, activity.displayList);

					activity.adapter = new ExperienceListAdapter(activity,
							activity.displayList, activity.listView);
					activity.listView.setAdapter(activity.adapter);
					activity.adapter.notifyDataSetChanged();
				} catch (final Exception exception) {
					break;
				}
				break;

			case "-1":
				// Only while flag is still set does this rebind; clearing it afterwards lets the
				// next -1 request reload.
				if (activity.flag) {

					activity.displayList = activity.localList;

					if (activity.displayList != null) {
						activity.adapter = new ExperienceListAdapter(activity,
								activity.displayList, activity.listView);
						activity.listView.setAdapter(activity.adapter);
						activity.adapter.notifyDataSetChanged();
						activity.adapter.notifyDataSetInvalidated();
						activity.flag = false;
						activity.onLoadFinished();
					}
				}
				break;
			case "1":
				activity.displayList = activity.localList;

				for (int i = 0; i < activity.localList.size(); i++) {
				}
				activity.adapter.notifyDataSetChanged();
				activity.onLoadFinished();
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
		// Hidden in every mode, including when problemID is 1.
		activity.dataLoadFLayout.setVisibility(View.GONE);
	}
}
