/*
 * Adds to AbsListView's scroll listener a callback that receives the scrolled view.
 */
package com.peltanex.nby.View;

import android.view.View;
import android.widget.AbsListView;

/**
* 列表滚动监听接口
* 主要定义了滚动动作时所调用的方法
*/
public interface OnCommentScrollListener extends AbsListView.OnScrollListener {

	public void onScrollViewChanged(View view);

}
