/*
 * Copies headerView's height into headerHeight at the first global layout, when real sizes exist.
 * It then unregisters itself so later layouts never overwrite the value.
 */
package com.peltanex.nby.View;

import android.view.ViewTreeObserver;

/**
* XListViewComment头部视图高度监听类
*/
class XListViewCommentHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListViewComment comment;
	
	XListViewCommentHeightListener(XListViewComment comment){
		this.comment = comment;
	}

    @Override
    public void onGlobalLayout() {
        comment.headerHeight = comment.headerView.getHeight();
        comment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
