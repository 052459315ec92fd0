package com.peltanex.nby.Activity;

import android.view.View;

class ExperienceDetailClickListener implements View.OnClickListener {

    final ExperienceDetailActivity activity;

    ExperienceDetailClickListener(ExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }
}
