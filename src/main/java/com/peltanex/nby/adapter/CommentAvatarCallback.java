package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Applies a loaded avatar only while the view's tag is still this load's URL, then clears the tag.
 * A load for a row that getView has since given another comment is ignored.
 */
class CommentAvatarCallback implements com.peltanex.nby.View.ImageLoadCallback {

    final CommentAdapter adapter;
    final String url;

    CommentAvatarCallback(CommentAdapter adapter, String url) {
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
