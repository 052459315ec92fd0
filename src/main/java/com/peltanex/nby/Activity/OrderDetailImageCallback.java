/*
 * Receives a loaded image for OrderDetailActivity and sets it as the background of eventImageView.
 * A null drawable, or a call to onFailure, leaves the view unchanged.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

class OrderDetailImageCallback implements ImageLoadCallback{
	final OrderDetailActivity activity;

	OrderDetailImageCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onLoaded(final Integer position, final Drawable drawable, final String img) {
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(activity.layoutParams);
        if (drawable != null) {
        	activity.eventImageView.setBackgroundDrawable(drawable);
        }
    }
	
	@Override
    public void onFailure(Integer i) {
	}
}
