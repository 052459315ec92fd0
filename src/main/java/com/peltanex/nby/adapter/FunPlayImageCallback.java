/*
 * Shows a loaded cover picture in the fun-play row that still shows the same item. The position
 * from the loader is mapped to an item through the adapter. The row's picture view is found in the
 * list by its "funplayimg_" tag, and the drawable becomes that view's background.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;

/**
 * 标注-动态图片加载回调
 *
 */
class FunPlayImageCallback implements com.peltanex.nby.ImageLoad.ImageLoadCallback {

	// 控件对象
	final FunPlayAdapter owner;

	FunPlayImageCallback(FunPlayAdapter owner) {
		this.owner = owner;
	}

	// 委托控件加载器
	@Override
	public void onFailure(Integer position) {

		// 取得数据对象
		FunPlayItem item = (FunPlayItem) owner.getItem(position);

		View convertView = owner.listView.findViewWithTag(item);

		if (convertView != null) {

			ImageView imageView = (ImageView) convertView.findViewById(R.id.funpalyimg);

			if (imageView == null) {

				return ;
			}
		}
	}

	// 委托控件加载器显示图片
	@Override
	public void onLoaded(Integer position, Drawable drawable,String url) {


		// getItem returns null once the position is past the end, which ends the callback.
		FunPlayItem item = (FunPlayItem) owner.getItem(position);

		// 取得数据对象
		if (item == null || item.getCover() == null)
			return;

		// 检查Drawable合法性
		if (drawable == null) {
			// A null drawable leaves the cleared view as it is.
			return;
		}

		String tag = "funplayimg_" + item.getId();

		// findViewWithTag returns the tagged image view itself; findViewById below then returns
		// that same view because its id matches.
		View view = owner.listView.findViewWithTag(tag);

		if (view != null) {

			// 取得控件对象
			ImageView imageView = (ImageView) view.findViewById(R.id.funpalyimg);
			if (imageView == null)
				return;

			// Drawable的标注和TAG不同时，什么操作也不做
			if (!((String)imageView.getTag()).equals(tag))
				return;

			// 删除之前的显示
			imageView.setBackgroundDrawable(null);
			// Set as the background, not the image source, to match how the adapter clears it.
			imageView.setBackgroundDrawable(drawable);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		}
	}
}
