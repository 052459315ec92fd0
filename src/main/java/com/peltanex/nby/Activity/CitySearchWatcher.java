/*
 * Filters the city list as the search text changes, once the city data has loaded.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltanex.nby.Util.ToastUtil;

class CitySearchWatcher implements TextWatcher {

	final CityActivity activity;

	CitySearchWatcher(CityActivity cityActivity) {
		this.activity = cityActivity;
	}

	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		String keyword = "";
		if (cs != null) {
			// Before data is loaded, every keystroke shows this toast instead of filtering.
			if (activity.dataLoaded) {
				keyword = cs.toString();
				activity.filterCities(keyword);
			} else {
				ToastUtil.showToast(activity, "请在城市数据加载完成后再搜索！");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}
}
