/*
 * When tapped on the loading layout, puts the my-experience screen back into loading state 0 and
 * starts MyExperienceListLoadTask again with the arguments "0" and "0".
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

/**
 * 我的体验：加载失败后点击重新加载。
 */
class DiscoveryReloadClickListener implements View.OnClickListener {
	final MyExperienceListActivity activity;

	DiscoveryReloadClickListener(MyExperienceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The id check means a tap does something only while this listener is attached to the
		// dataloadRela view.
		if (v.getId() == R.id.dataloadRela) {
			activity.discoveryDataLoad(0);
			new MyExperienceListLoadTask(activity).execute("0", "0");
		}
	}
}
