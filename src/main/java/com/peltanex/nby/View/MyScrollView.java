package com.peltanex.nby.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll offset to an OnScrollChangedListener while the finger moves
 * and, through ScrollPollHandler, until a fling has come to rest.
 */
public class MyScrollView extends ScrollView {

	int lastScrollY;
	Handler pollHandler = new ScrollPollHandler(this);
	OnScrollChangedListener scrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			scrollListener.onScrollChanged(lastScrollY = getScrollY());
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			pollHandler.sendMessageDelayed(pollHandler.obtainMessage(), 30);
		}
		return super.onTouchEvent(ev);
	}
}
