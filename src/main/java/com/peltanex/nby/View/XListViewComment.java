/*
 * Routes refresh and load-more events to an OnCommentLoadListener instead of the base action
 * listener, and uses its own height and footer click helpers and its own refresh time key.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

/**
 * Pull-to-refresh comment list: the feed's XListView calling OnCommentLoadListener and its own helpers.
 */
public class XListViewComment extends XListView {

	private OnCommentLoadListener listener;

	public XListViewComment(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setData(OnCommentLoadListener listener, List items)
	{
		// items is not used; this listener is separate from the base one, so finger direction
		// reports still need setActionListener.
		this.listener = listener;
	}

	@Override
	ViewTreeObserver.OnGlobalLayoutListener heightListener()
	{
		return new XListViewCommentHeightListener(this);
	}

	@Override
	View.OnClickListener footerClickListener()
	{
		return new XListViewCommentClickListener(this);
	}

	@Override
	String refreshTimeKey()
	{
		return "CommentListLastRefreshTime";
	}

	@Override
	void notifyRefresh()
	{
		if (listener != null)
		{
			listener.onRefresh();
		}
	}

	@Override
	void notifyLoadMore()
	{
		if (listener != null)
		{
			listener.onLoadMore();
		}
	}
}
