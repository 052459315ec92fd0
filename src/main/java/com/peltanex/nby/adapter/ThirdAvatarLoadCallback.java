/*
 * Places asynchronously loaded reply avatars into CommentAdapter2's rows; it is the counterpart of
 * AvatarLoadCallback for the reply block. The id is the row position given to loadAsync, and
 * getItem maps it back to a CommentItem.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.View.CircleImageView;

class ThirdAvatarLoadCallback implements ImageLoadCallback {
    final CommentAdapter2 adapter;

    ThirdAvatarLoadCallback(CommentAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(Integer id, Drawable drawable, String testString) {
        CommentItem item = (CommentItem) this.adapter.getItem(id);
        // Nothing is placed when the item is gone or its reply avatar is null.
        if (!(item == null || item.getOrganizerPhoto() == null)) {
            if (drawable != null) {
                // The view is found by the "funplayimg_third_" tag that getView set. The tag is
                // compared again on the avatar, so a row recycled for another comment isn't
                // overwritten.
                View convertView = this.adapter.listView.findViewWithTag(
                        "funplayimg_third_" + item.getComId());
                if (convertView != null) {
                    CircleImageView userAvatar = (CircleImageView) convertView.findViewById(R.id.thrid_photo);
                    if (userAvatar != null && userAvatar.getTag().equals("funplayimg_third_" + item.getComId())) {
                        userAvatar.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Integer id) {
        CommentItem item = (CommentItem) this.adapter.getItem(id);
        View convertView = this.adapter.listView.findViewWithTag(item);
        if (convertView != null) {
            CircleImageView thirdPhoto = (CircleImageView) convertView.findViewById(R.id.thrid_photo);
        }
    }
}
