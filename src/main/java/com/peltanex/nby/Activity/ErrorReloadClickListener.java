/*
 * Its onClick body matches DiscoveryReloadClickListener's: on the loading layout it sets loading
 * state 0 and runs MyExperienceListLoadTask again with "0" and "0".
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

/**
 * 我的体验：服务器返回错误后点击重新加载。
 */
class ErrorReloadClickListener implements View.OnClickListener {
	final MyExperienceListActivity activity;

	ErrorReloadClickListener(MyExperienceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dataloadRela) {
			activity.discoveryDataLoad(0);
			new MyExperienceListLoadTask(activity).execute("0", "0");
		}
	}
}
