/*
 * Puts the loaded drawable on the booking screen's cover image; a null drawable leaves the current
 * image in place, and load failures are ignored.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

/**
 * 获取图片的监听器
 *
 */
class BookEventImageListener implements ImageLoadCallback {
    final BookEventActivity activity;

    BookEventImageListener(BookEventActivity bookEventActivity) {
        activity = bookEventActivity;
    }

    @Override
    public void onLoaded(Integer position, Drawable drawable, String imageUrl) {
        if (drawable != null) {
            activity.coverImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void onFailure(Integer position) {
    }
}
