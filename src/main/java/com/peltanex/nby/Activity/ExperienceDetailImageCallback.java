/*
 * Puts the loaded user avatar into the detail activity's userPhoto view; the id and imageUrl
 * arguments are not used.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

class ExperienceDetailImageCallback implements ImageLoadCallback {

    final ExperienceDetailActivity activity;

    ExperienceDetailImageCallback(ExperienceDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLoaded(Integer id, Drawable drawable, String imageUrl) {
        // A null drawable keeps whatever the view already showed.
        if (drawable != null) {
            activity.userPhoto.setImageDrawable(drawable);
        }
    }

    @Override
    public void onFailure(Integer id) {
        ImageView imageView = new ImageView(activity);
    }
}
