/*
 * Forwards each click on XListViewComment's footer view straight to its loadMore method.
 */
package com.peltanex.nby.View;

import android.view.View;

/**
* XListViewComment底部视图监听类
*/
class XListViewCommentClickListener implements View.OnClickListener {

	final XListViewComment comment;
	
	XListViewCommentClickListener(XListViewComment comment){
		this.comment = comment;
	}
	
    @Override
    public void onClick(View v) {
        // 点击加载更多
        comment.loadMore();
    }

}
