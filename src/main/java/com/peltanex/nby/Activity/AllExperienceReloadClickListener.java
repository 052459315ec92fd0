/*
 * Reload tap handler for the full experience list. Taps on views other than dataloadRela do
 * nothing; a tap on that view shows load state 0 and starts AllExperienceListTask with mode "0".
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

/**
 * 全部活动体验列表的重新加载点击事件
 *
 */
class AllExperienceReloadClickListener implements View.OnClickListener {
    final AllExperienceListActivity activity;

    AllExperienceReloadClickListener(AllExperienceListActivity allExperienceListActivity) {
        activity = allExperienceListActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dataloadRela) {
            activity.showLoadState(0);
            new AllExperienceListTask(activity).execute(new String[]{"0"});
        }
    }
}
