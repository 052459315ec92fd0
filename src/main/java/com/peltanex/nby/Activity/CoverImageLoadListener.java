/*
 * Receives the result of an asynchronous image load and sets a node's cover drawable as the
 * background of that row's picture view. The position given to onLoaded indexes both
 * activity.nodes and the child views of activity.contentTable, so the two must stay in the same
 * order. Failed loads are ignored and leave the row unchanged.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.R;

// 节点封面加载回调
class CoverImageLoadListener implements ImageLoadCallback {
    final EditExperienceActivity activity;

    CoverImageLoadListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Integer position, Drawable drawable, String imageUrl) {
        ExperienceNode expModel = (ExperienceNode) activity.nodes.get(position);
        // A missing node, photo name or drawable drops the result with no change to the screen.
        if (expModel != null && expModel.getPhotoName() != null && drawable != null) {
            String newImageName = "exp_cover_" + expModel.getFpeId() + "_" + expModel.getNodeNumber();
            View pendingView = activity.contentTable.getChildAt(position);
            if (pendingView != null) {
                ImageView pendingImage = (ImageView) pendingView.findViewById(R.id.exp_pic_node);
                if (pendingImage != null) {
                    // The view's own params object is stored on the activity and resized in place
                    // to itemWidth by three quarters of it; for example, itemWidth 400 gives 400
                    // by 300.
                    activity.itemLayoutParams = pendingImage.getLayoutParams();
                    activity.itemLayoutParams.width = activity.itemWidth;
                    activity.itemLayoutParams.height = activity.itemWidth * 3 / 4;
                    pendingImage.setBackgroundDrawable(null);
                    pendingImage.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    @Override
    public void onFailure(Integer position) {
    }
}
