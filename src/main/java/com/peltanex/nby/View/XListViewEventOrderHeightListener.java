/*
 * Copies headerView's height into the order list's headerHeight at the first global layout, when
 * real sizes exist. It then unregisters itself so later layouts never overwrite it.
 */
package com.peltanex.nby.View;

import android.view.ViewTreeObserver;

/**
* XListViewEventOrder头部视图高度监听事件
*/
class XListViewEventOrderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListViewEventOrder order;

	XListViewEventOrderHeightListener(XListViewEventOrder xlist) {
		super();
		order = xlist;
	}

    @Override
    public void onGlobalLayout() {
        order.headerHeight = order.headerView.getHeight();
        order.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
