/*
 * Sends refresh and load-more events to an OnEventOrderLoadListener in place of the base action
 * listener, with its own height and footer click helpers and its own refresh time key.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

/**
 * Pull-to-refresh order list: the feed's XListView calling OnEventOrderLoadListener and its own helpers.
 */
public class XListViewEventOrder extends XListView {

	private OnEventOrderLoadListener listener;

	public XListViewEventOrder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setData(OnEventOrderLoadListener listener, List items)
	{
		// items is ignored; finger direction reports still go only to a listener set through
		// setActionListener.
		this.listener = listener;
	}

	@Override
	ViewTreeObserver.OnGlobalLayoutListener heightListener()
	{
		return new XListViewEventOrderHeightListener(this);
	}

	@Override
	View.OnClickListener footerClickListener()
	{
		return new XListViewEventOrderClickListener(this);
	}

	@Override
	String refreshTimeKey()
	{
		return "EventOrderListLastRefreshTime";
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
