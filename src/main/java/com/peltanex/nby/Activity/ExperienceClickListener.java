/*
 * Click handler that passes the activity's loaded experience and the clicked view to
 * ExperienceDetailClickListener.openBar.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class ExperienceClickListener implements View.OnClickListener
{
    final   ShowExperienceActivity activity;

    ExperienceClickListener(ShowExperienceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExperienceDetailClickListener.openBar(activity, activity.experience, v);
    }
}
