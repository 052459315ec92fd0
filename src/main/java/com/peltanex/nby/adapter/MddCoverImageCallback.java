/*
 * Sets a loaded organizer photo on the avatar of the fun-play row that still shows that item,
 * finding the avatar in the list by its "mdd_cover_" tag. A failed load leaves the avatar as the
 * adapter cleared it.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.View.CircleImageView;

/**
 * 动态-用户头像加载回调
 *
 */
class MddCoverImageCallback implements com.peltanex.nby.ImageLoad.ImageLoadCallback {

	// 控件对象
	final FunPlayAdapter owner;

	MddCoverImageCallback(FunPlayAdapter owner) {
		this.owner = owner;
	}

	// 委托控件加载器
	@Override
	public void onFailure(Integer position) {

	}

	// 委托控件加载器显示图片
	@Override
	public void onLoaded(Integer position, Drawable drawable,String url) {
		// getItem returns null once the list has shrunk past this position.
		if (owner.getItem(position) == null)
			return;
		String tag = "mdd_cover_" + ((FunPlayItem)owner.getItem(position)).getId();

		// The tag is set on the avatar view itself, so the view found is the CircleImageView and
		// can be cast directly.
		View view = owner.listView.findViewWithTag(tag);

		if (view != null) {

			// 取得控件对象
			CircleImageView circleImageView = (CircleImageView) view;
			// Drawable的标注和TAG不同时，什么操作也不做
			if (!((String) circleImageView.getTag()).equals(tag))
				return;

			// 删除之前的显示
			circleImageView.setImageDrawable(null);
			circleImageView.setImageDrawable(drawable);
		}
	}
}
