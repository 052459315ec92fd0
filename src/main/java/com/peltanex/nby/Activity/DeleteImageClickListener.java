/*
 * Deletes the image on the gallery page being shown. It keeps the shared BitmapFileDecoder cache,
 * its decodeCount and the activity's page list in step.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Util.BitmapFileDecoder;
import com.peltanex.nby.Util.GlobalConfig;
import com.peltanex.nby.Util.ResourceUtil;

class DeleteImageClickListener implements View.OnClickListener {
	final GalleryActivity activity;

	DeleteImageClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Deleting the last remaining page empties the cache and resets the count. It then shows
		// (0/limit) on the send button, broadcasts data.broadcast.action and closes the gallery.
		if (activity.pageViews.size() == 1) {
			BitmapFileDecoder.cachedBitmaps.clear();
			BitmapFileDecoder.decodeCount = 0;
			activity.sendButton.setText(ResourceUtil.getString("finish") + "("
					+ BitmapFileDecoder.cachedBitmaps.size() + "/" + GlobalConfig.limit + ")");

			Intent intent = new Intent("data.broadcast.action");
			activity.sendBroadcast(intent);// 广播发送数据到目标Activity
			activity.finish();
			return;
		}
		// The same selectedIndex is removed from the cache and from pageViews, so both must stay
		// index-aligned. For example, with 3 pages and index 1, both drop their second item and
		// the button then reads 2/limit.
		BitmapFileDecoder.cachedBitmaps.remove(activity.selectedIndex);
		BitmapFileDecoder.decodeCount--;
		// Views are detached first, and the adapter's POSITION_NONE result makes
		// notifyDataSetChanged rebuild every page from the shortened list.
		activity.galleryPager.removeAllViews();
		activity.pageViews.remove(activity.selectedIndex);
		activity.galleryAdapter.setImages(activity.pageViews);
		activity.sendButton.setText(ResourceUtil.getString("finish") + "("
				+ BitmapFileDecoder.cachedBitmaps.size() + "/" + GlobalConfig.limit + ")");
		activity.galleryAdapter.notifyDataSetChanged();
	}
}
