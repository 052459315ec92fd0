/*
 * Puts a loaded drawable into activity.thirdPhoto. A null drawable or a failed load leaves the
 * current image unchanged, since onFailure does nothing.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

class ImageSetCallback implements ImageLoadCallback {

    FunPlayDetailActivity activity;

    ImageSetCallback(FunPlayDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public void onFailure(Integer requestImageId) {}

	@Override
	public void onLoaded(Integer requestImageId, Drawable imageBg, String imageUrl) {
		if(imageBg!=null){
			this.activity.thirdPhoto.setImageDrawable(imageBg);
		}
	}
}
