/*
 * Sets a finished category icon on the ImageView handed back by the loader and clears the
 * drawable's callback, the same two steps CategoryAdapter takes when an image is ready at once. A
 * null drawable leaves the view empty.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.View.ImageLoadCallback;

//类别图片的回调实现
class CategoryImageCallback implements ImageLoadCallback {
	final CategoryAdapter adapter;

	CategoryImageCallback(CategoryAdapter categoryAdapter) {
		this.adapter = categoryAdapter;
	}

	@Override
	public void onImageReady(ImageView imageView, Drawable drawable) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            drawable.setCallback(null);
        }
	}
}
