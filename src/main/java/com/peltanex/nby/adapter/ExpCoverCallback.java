/*
 * Receives cover-image results for ExperienceAdapter rows and sets each one as the cover
 * ImageView's background. It finds the row through the list view by the tag "exp_cover_" plus the
 * experience id, which getView assigns.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;

class ExpCoverCallback implements ImageLoadCallback {

    final ExperienceAdapter adapter;

    ExpCoverCallback(ExperienceAdapter experienceadapter) {
        this.adapter = experienceadapter;
    }

	@Override
	public void onLoaded(Integer position, Drawable drawable, String url) {
		// The position may be past the end if the list shrank during the load; getItem then
		// returns null and the result is ignored.
		Experience exp = (Experience) adapter.getItem(position);
		if (exp == null || exp.getCover() == null) {
			return;
		}
		
		if(drawable == null) {
			return;
		}
		
		String tag = "exp_cover_" + exp.getId();
		View itemView = adapter.listView.findViewWithTag(tag);
		
		if (itemView != null) {
			ImageView expCover = (ImageView) itemView.findViewById(R.id.exp_cover);
			if(expCover == null) {
				return;
			}
			String expCoverTag = (String) expCover.getTag();
			// Checks the cover's own tag again, so a row rebound to another experience does not
			// receive this image.
			if(expCoverTag.equals(tag)){
				BitmapDrawable bd = null;	
				expCover.setBackgroundDrawable(null);
				expCover.setBackgroundDrawable(drawable);
				bd = (BitmapDrawable) drawable;
			}
		}
	}

	@Override
	public void onFailure(Integer position) {
		Experience exp = (Experience) adapter.getItem(position);
		View itemView = adapter.listView.findViewWithTag(exp);
		
		if (itemView != null) {
			ImageView expCover = (ImageView) itemView.findViewById(R.id.exp_cover);
		}
		
	}

}
