/*
 * Polls MyScrollView's scroll offset. Each message reports getScrollY to scrollListener when one
 * is set, and reposts itself after 30 ms until two successive reads match.
 */
package com.peltanex.nby.View;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动位置轮询处理器，滚动时调用滚动监听接口。
 */
class ScrollPollHandler extends Handler {

	final MyScrollView scrollView;	
	ScrollPollHandler(MyScrollView scrollView){
		this.scrollView =scrollView;
	}
	@Override
	public void handleMessage(Message msg) {
		int y = scrollView.getScrollY();
		if (scrollView.lastScrollY != y) {
			scrollView.lastScrollY = y;
			scrollView.pollHandler.sendMessageDelayed(scrollView.pollHandler.obtainMessage(),30);
		}
		if (scrollView.scrollListener != null){
			scrollView.scrollListener.onScrollChanged( y );
		}
    }
}
