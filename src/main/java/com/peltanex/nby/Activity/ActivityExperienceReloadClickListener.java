/*
 * Reload tap handler for the activity experience list. Taps on any view other than dataloadRela
 * are ignored; a tap on that view resets the load state to 0 and starts loading in mode "0".
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

/**
 * 活动体验列表的重新加载点击事件
 */
class ActivityExperienceReloadClickListener implements View.OnClickListener {
    final ActivityExperienceListActivity activity;

    ActivityExperienceReloadClickListener(ActivityExperienceListActivity allExperienceListActivity) {
        activity = allExperienceListActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dataloadRela) {
            activity.setLoadState(0);
            new ExperienceListLoadTask(activity).execute(new String[]{"0"});
        }
    }
}
