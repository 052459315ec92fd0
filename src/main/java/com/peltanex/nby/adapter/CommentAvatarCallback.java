package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Applies a loaded avatar only while the view still has a tag, then clears the tag. Later
 * deliveries to that view are ignored until getView tags it again.
 */
class CommentAvatarCallback implements com.peltanex.nby.View.ImageLoadCallback {

    final CommentAdapter adapter;

    CommentAvatarCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageReady(ImageView imageView, Drawable bitmapDrawable) {

        if (bitmapDrawable != null && imageView.getTag() != null) {
            imageView.setImageBitmap(null);
            // The drawable must be a BitmapDrawable, or this cast throws.
            imageView.setImageBitmap(((BitmapDrawable) bitmapDrawable).getBitmap());
            imageView.setTag(null);
        }
    }

}
