/*
 * Forwards each footer click on XListView to its loadMore method.
 */
package com.peltanex.nby.View;

import android.view.View;

/**
 * XListView 底部点击监听
 */
class XListViewFooterClickListener implements View.OnClickListener {

	final XListView list;

	XListViewFooterClickListener(XListView xlist) {
		super();
		list = xlist;
	}

	@Override
	public void onClick(View v) {
		// 点击加载更多
		list.loadMore();
	}

}
