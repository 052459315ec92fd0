/*
 * Handles the tap that leaves the gallery: it closes GalleryActivity, then points the activity's
 * shared galleryIntent at AddExperenceTableActivity and starts it, so any extras already on that
 * intent go along.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class AddExperienceClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    AddExperienceClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.galleryIntent
                .setClass(activity.context, AddExperenceTableActivity.class);
        activity.startActivity(activity.galleryIntent);
    }
}
