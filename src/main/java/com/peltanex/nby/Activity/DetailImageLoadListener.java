/*
 * Shows the fragment's progress bar when a large image starts loading and hides it when the load
 * fails or completes. onLoadingCancelled is not overridden, so it keeps the library's empty
 * default and leaves the bar as it was.
 */
package com.peltanex.nby.Activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// 大图加载时显示、加载结束后隐藏进度条
class DetailImageLoadListener extends SimpleImageLoadingListener {
    final ImageDetailFragment fragment;

    DetailImageLoadListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
