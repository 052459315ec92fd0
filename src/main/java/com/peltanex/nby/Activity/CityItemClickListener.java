/*
 * Handles a tap on a city row. It logs a click event and writes the choice into the activity's
 * shared funPlayParams map. It then opens the filter dialog or the main tabs, depending on where
 * the city screen was opened from.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peltanex.nby.Model.CityInfo;
import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityActivity activity;

	CityItemClickListener(CityActivity cityActivity) {
		this.activity = cityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String userid = (String) activity.userPrefs.get("uid", "");
		activity.params = new HashMap<String, String>();
		activity.params.put("type", "CityActivity");
		activity.params.put("userid", userid);
		CommonUtil.trackEvent(activity, "clickCity", activity.params);
		// Type is set to "city" before any check, so even the "定位失败" row leaves this value behind.
		activity.funPlayParams.put("Type", "city");
		String citytype = ((CityInfo) activity.cityAdapter.getItem(arg2)).getQp();
		// 定位失败不跳转页面
		if (((CityInfo) activity.cityAdapter.getItem(arg2)).getCityName().equals("定位失败")) {
		} else {
			if (citytype.equals("定位城市")) {
				activity.funPlayParams.put("Type", "location");
			}
			// 来自筛选对话框
			if (activity.source != null
					&& activity.source.equals("filterDialog")) {
				Intent intent = new Intent(activity.context,
						FiltrateDialogActivity.class);
				activity.funPlayParams.put("CityName", ((CityInfo) activity.cityAdapter
						.getItem(arg2)).getCityName());
				activity.funPlayParams.put("CityCode", ((CityInfo) activity.cityAdapter
						.getItem(arg2)).getCode());
				activity.startActivity(intent);
				activity.finish();
			}
			else {
				Intent intent = new Intent(activity.context,
						MainTabActivity.class);
				activity.funPlayParams.put("CityName", ((CityInfo) activity.cityAdapter
						.getItem(arg2)).getCityName());
				activity.funPlayParams.put("CityCode", ((CityInfo) activity.cityAdapter
						.getItem(arg2)).getCode());
				// Clearing category and keyword means the main tabs start with no earlier search
				// applied.
				activity.funPlayParams.put("CategoryName", "");
				activity.funPlayParams.put("KeyWord", "");
				intent.putExtra("path", "0");
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
