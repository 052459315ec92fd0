/*
 * Receives the cover image loaded for the order detail screen and shows it. A null drawable or a
 * failed load leaves the current image unchanged.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

class BookOrderImageCallback implements ImageLoadCallback {

	final Book_order_detail detailActivity;

	BookOrderImageCallback(Book_order_detail detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onLoaded(Integer position, Drawable drawable, String url) {
		// position and url are ignored, because this callback only ever fills one image view.
		if (drawable != null) {
			detailActivity.coverImage.setImageDrawable(drawable);
		}
	}

	@Override
	public void onFailure(Integer position) {
	}
}
