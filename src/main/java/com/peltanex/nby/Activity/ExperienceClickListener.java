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
        // No view id has a case, so every click falls to default and does nothing.
        switch (v.getId()){
            default:
                break;

        }
    }
}
