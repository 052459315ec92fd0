package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.View.ImageLoadCallback;

/**
 * Follows the same rule as CommentAvatarCallback for the third-party avatar: only a tagged view
 * receives the image, and the tag is cleared afterwards.
 */
class CommentPhotoCallback implements ImageLoadCallback {

    final CommentAdapter adapter;

    CommentPhotoCallback(CommentAdapter adapter) {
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
