/*
 * Stores headerView's measured height in headerHeight once, at the first global layout, then
 * removes itself.
 */
package com.peltanex.nby.View;

import android.view.ViewTreeObserver;

/**
 * 监听XListView头部视图的高度
 */
class XListViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView list;

	XListViewHeightListener(XListView xlist) {
		super();
		list = xlist;
	}

	/**
	 * removeGlobalOnLayoutListener is the deprecated platform name, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		list.headerHeight = list.headerView.getHeight();
		list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
