/*
 * Places asynchronously loaded commenter avatars into CommentAdapter2's rows. The id is the row
 * position that getView passed to loadAsync, and onLoaded maps it back to a CommentItem. It then
 * finds the view tagged "funplayimg_" plus the comment id in the adapter's list view. The drawable
 * is set only if that avatar still carries the same tag, so a row recycled for another comment
 * keeps its own image.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.View.CircleImageView;

class AvatarLoadCallback implements ImageLoadCallback {
	final CommentAdapter2 adapter;

	AvatarLoadCallback(CommentAdapter2 theAdapter) {
		this.adapter = theAdapter;
	}

	@Override
	public void onLoaded(Integer id, Drawable drawable, String testString) {
		// getItem returns null for a position past the end, for example after the list shrank
		// while the image was loading.
		CommentItem item = (CommentItem) this.adapter.getItem(id);
		if (item != null && item.getSmallPhoto() != null) {
			if (drawable == null) {
				return;
			}
			String mapKey = "funplayimg_" + item.getComId();
			View convertView = this.adapter.listView.findViewWithTag(mapKey);
			if (convertView != null) {
				CircleImageView userAvatar = (CircleImageView) convertView
						.findViewById(R.id.huifu_touxiang);
				if (userAvatar != null
						&& userAvatar.getTag().equals(mapKey)) {
					userAvatar.setImageDrawable(drawable);
				}
			}
		}
	}

	@Override
	public void onFailure(Integer id) {
		CommentItem item = (CommentItem) this.adapter.getItem(id);
		View convertView = this.adapter.listView.findViewWithTag(item);
		CircleImageView funplayImage = null;
		if (convertView != null) {
			funplayImage = (CircleImageView) convertView
					.findViewById(R.id.huifu_touxiang);
		}
	}
}
