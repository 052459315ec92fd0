/*
 * Loads city data in the background through a CityInitializer cached on the activity. On "成功" it
 * saves a first-load flag and builds the list; on any other result it shows an error and makes the
 * delay layout clickable.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.api.CityInitializer;

class CityLoadTask extends AsyncTask<String, Void, String> {

	final CityActivity activity;

	CityLoadTask(CityActivity cityActivity) {
		this.activity = cityActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String flag = params[0];
		// The initializer is created once and kept on the activity, so later runs reuse it.
		if (activity.locationCache == null) {
			activity.locationCache = new CityInitializer(activity.context);
		}
		return activity.locationCache.initCities(flag);
	}

	// 任务结束后调用
	@Override
	protected void onPostExecute(String result) {
		if (result.equals("成功")) {
			SharedDataUtil.putSharedData(activity.context, "city_first",
					"scen");
			activity.initList();
		} else {
			activity.refreshText.setText(activity.getResources().getString(
					R.string.loading_error));
			// Routes taps on the error area to the activity's own click handler.
			activity.typeDelayLayout.setOnClickListener(activity);
		}
	}
}
