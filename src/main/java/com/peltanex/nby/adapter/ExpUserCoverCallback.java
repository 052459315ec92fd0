/*
 * Delivers avatar images for ExperienceAdapter rows into the CircleImageView whose tag is
 * "exp_user_cover_" plus the experience id. Failures are ignored, so the row keeps the default
 * head drawable that getView sets.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.View.CircleImageView;

class ExpUserCoverCallback implements ImageLoadCallback {

    final ExperienceAdapter adapter;

    ExpUserCoverCallback(ExperienceAdapter experienceadapter) {
        this.adapter = experienceadapter;
    }

    @Override
    public void onFailure(Integer position) {
    }

    @Override
    public void onLoaded(Integer position, Drawable drawable, String url) {
        Experience exp = (Experience) adapter.getItem(position);
        if (exp == null) {
            return;
        }

        String coverTag = "exp_user_cover_" + exp.getId();
        // The tag lookup returns the avatar view itself, so it is cast directly. A null result
        // means no view in the list currently carries this tag.
        View view = adapter.listView.findViewWithTag(coverTag);

        if (view != null) {

            CircleImageView portHeadView = (CircleImageView) view;
            if(((String)portHeadView.getTag()).equals(coverTag)) {
                portHeadView.setImageDrawable(null);
                portHeadView.setImageDrawable(drawable);
            }
        }
    }

}
