package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.View.ImageLoadCallback;

/**
 * Follows the same rule as CommentAvatarCallback for the third-party avatar: only a view still
 * tagged with this load's URL receives the image, and the tag is cleared afterwards.
 */
class CommentPhotoCallback implements ImageLoadCallback {

    final CommentAdapter adapter;
    final String url;

    CommentPhotoCallback(CommentAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onImageReady(ImageView imageView, Drawable bitmapDrawable) {
        if (bitmapDrawable != null && url.equals(imageView.getTag())) {
            imageView.setImageBitmap(null);
            // The drawable must be a BitmapDrawable, or this cast throws.
            imageView.setImageBitmap(((BitmapDrawable) bitmapDrawable).getBitmap());
            imageView.setTag(null);
        }
    }
}
