/*
 * Points GalleryActivity's shared galleryIntent at ImageFile and starts it, so any extras already
 * on that intent go along.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class OpenImageFileClickListener implements View.OnClickListener {
	final GalleryActivity activity;

	OpenImageFileClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.galleryIntent
				.setClass(activity, ImageFile.class);
		activity.startActivity(activity.galleryIntent);

	}
}
