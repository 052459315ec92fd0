/*
 * Reload handler for the list's data-load area: it resets the activity's load state to 0 and
 * starts a new ExperienceListLoadTask with argument "0".
 */
package com.peltanex.nby.Activity;

import android.view.View;

class LoadDataClickListener implements View.OnClickListener {
    final ActivityExperienceListActivity activity;

    LoadDataClickListener(ActivityExperienceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id do nothing.
        if (v.getId() == com.peltanex.nby.R.id.dataloadRela) {
            activity.setLoadState(0);
            new ExperienceListLoadTask(activity).execute(new String[]{"0"});//加载数据
        }
    }
}
