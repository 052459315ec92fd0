/*
 * Finishes the load of the detail page's cover image. A failure, a null drawable and a loaded
 * drawable all end in the same layout state, with the content shown and the loading cover hidden.
 * They differ only in whether experienceContentImage gets a background, and coverLayoutParams are
 * reapplied on each call.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

// 详情背景加载回调
class DetailBackgroundLoadCallback implements ImageLoadCallback {

    FunPlayDetailActivity activity;

    DetailBackgroundLoadCallback(FunPlayDetailActivity activity) {
        this.activity = activity;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onFailure(Integer requestImageId) {
    	this.activity.experienceContentImage.setLayoutParams(activity.coverLayoutParams);
    	this.activity.experienceContentImage.setBackgroundDrawable(null);
    	this.activity.experienceContentLayout.setVisibility(View.VISIBLE);
    	this.activity.coverLoadLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onLoaded(Integer requestImageId, final Drawable background, String imageUrl) {
    	this.activity.experienceContentImage.setLayoutParams(activity.coverLayoutParams);
    	// A null drawable is not treated as a failure here; the page still leaves the loading
    	// state, just with no background image.
    	if(background!=null){
        	this.activity.experienceContentLayout.setVisibility(View.VISIBLE);
        	this.activity.coverLoadLayout.setVisibility(View.GONE);
        	this.activity.experienceContentImage.setBackgroundDrawable(background);
    	}else{
        	this.activity.experienceContentLayout.setVisibility(View.VISIBLE);
        	this.activity.coverLoadLayout.setVisibility(View.GONE);
        	this.activity.experienceContentImage.setBackgroundDrawable(null);
    	}
    }
}
