/*
 * Forwards each click on XListViewEventOrder's footer view straight to its loadMore method.
 */
package com.peltanex.nby.View;

import android.view.View;

/**
 * XListViewEventOrder底部视图点击监听
 */
class XListViewEventOrderClickListener implements View.OnClickListener {

	final XListViewEventOrder order;

	XListViewEventOrderClickListener(XListViewEventOrder xlist) {
		super();
		order = xlist;
	}

    @Override
    public void onClick(View v) {
        // 点击加载更多
        order.loadMore();
    }

}
