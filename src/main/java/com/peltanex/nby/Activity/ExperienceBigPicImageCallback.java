/*
 * Receives the result of loading the large picture and shows it in ExperienceBigPicActivity,
 * writing straight into that activity's view fields.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

class ExperienceBigPicImageCallback implements ImageLoadCallback {

    final ExperienceBigPicActivity activity;

    ExperienceBigPicImageCallback(ExperienceBigPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Integer id, Drawable drawable, String imageUrl) {
        // A null drawable leaves the loading frame showing, and onFailure changes nothing, so a
        // failed load never reveals the container.
        if (drawable != null) {
            activity.bigPic.setImageDrawable(drawable);
            activity.loadingFrame.setVisibility(View.GONE);
            activity.bigPicContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Integer id) {
    }
}
