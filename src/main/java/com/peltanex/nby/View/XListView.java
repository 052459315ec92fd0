/*
 * Finger moves grow the header's visible height at the top of the list, or the footer's bottom
 * margin at its end, with 1.8 damping. A release past a threshold sets refreshing or loading and
 * reports it. A Scroller driven from computeScroll then animates the header or footer back. The
 * header stays open until stopRefresh, and loading stays set until stopLoadMore. Subclasses swap
 * the listener, the footer click handler, the height listener and the saved refresh time key by
 * overriding the package-private hooks.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SharedDataUtil;

import java.util.Date;
import java.util.List;

/**
 * Pull-to-refresh list of the home feed, shaped like XListViewSearch: a pull past headerHeight
 * calls XListViewActionListener.onRefresh; a footer tap, a pull up or a scroll to the end calls
 * onLoadMore; finger moves report 1 (down) or 2 (up) to onScrollChanged.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means there is no reference point yet, so the first event after a reset supplies one even
	 * when it is not ACTION_DOWN.
	 */
	private float lastY = -1;
	private XListViewActionListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing = false;
	private boolean loading;
	private XListViewHeader header;
	/** The header's content, whose height is the refresh threshold (read by XListViewHeightListener). */
	View headerView;
	private TextView headerTime;
	private XListViewFooter footerView;
	private boolean footerAdded = false;
	/**
	 * Pull distance in pixels past which a release starts a refresh; also the height the header
	 * holds while refreshing.
	 */
	int headerHeight;
	private Scroller scroller;
	private Context context;
	// 0 while the scroller animates the header, 1 while it animates the footer
	private int scrollMode;
	/**
	 * Copied from onScroll; it counts the header and footer rows, so totalItemCount - 1 is the
	 * footer's position.
	 */
	private int totalItemCount;

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list listens to its own scrolling; a later setOnScrollListener call replaces this
		// and stops scroll-to-end loading.
		super.setOnScrollListener(this);
		this.context = context;
		header = new XListViewHeader(context);
		headerView = header.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView)header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, true);
		footerView = new XListViewFooter(context);
		// Subclasses supply their own layout listener through the heightListener hook.
		header.getViewTreeObserver().addOnGlobalLayoutListener(heightListener());
	}

	// The comment and order lists are this list calling their own listener and helpers.
	ViewTreeObserver.OnGlobalLayoutListener heightListener()
	{
		return new XListViewHeightListener(this);
	}

	View.OnClickListener footerClickListener()
	{
		return new XListViewFooterClickListener(this);
	}

	String refreshTimeKey()
	{
		return "FunPlayListLastRefreshTime";
	}

	void notifyRefresh()
	{
		if (listener != null)
		{
			listener.onRefresh();
		}
	}

	void notifyLoadMore()
	{
		if (listener != null)
		{
			listener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta)
	{
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		// The ready or normal hint follows the threshold only while no refresh runs, so a refresh
		// in progress keeps its loading state.
		if (pullRefreshEnable && !refreshing)
		{
			if (header.getVisiableHeight() > headerHeight)
			{
				header.setState(XListViewHeader.STATE_READY);
			}
			else
			{
				header.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list at its top so the finger grows the header instead of scrolling rows.
		setSelection(0);
	}

	private void resetHeader()
	{
		int height = header.getVisiableHeight();
		if (height == 0)
			return;
		// Cases: nothing shown, do nothing; refreshing at or under the threshold, leave it;
		// refreshing above it, shrink to headerHeight; otherwise collapse to 0. Example: height
		// 150, headerHeight 100, refreshing: scroll from 150 by -50 over 400 ms.
		if (refreshing && height <= headerHeight)
			return;
		int finalHeight = 0;
		if (refreshing && height > headerHeight)
		{
			finalHeight = headerHeight;
		}
		// Tells computeScroll which view the shared scroller is driving.
		scrollMode = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void resetFooter()
	{
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0)
		{
			scrollMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Called by XListViewFooterClickListener too. loading stays true until stopLoadMore.
	 */
	void loadMore()
	{
		loading = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		notifyLoadMore();
	}

	public void setActionListener(XListViewActionListener listener, List items)
	{
		// items is not used.
		this.listener = listener;
	}

	public void stopRefresh()
	{
		if (refreshing == true)
		{
			refreshing = false;
			// With refreshing now false, resetHeader collapses the header to 0.
			resetHeader();
		}
	}

	public void stopLoadMore()
	{
		if (loading == true)
		{
			loading = false;
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			if (scrollMode == 0)
			{
				header.setVisiableHeight(scroller.getCurrY());
			}
			else
			{
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Asks for another frame, which calls computeScroll again until the scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	public void showNoMoreData()
	{
		if (!loading)
		{
			footerView.setState(XListViewFooter.STATE_MORE);
			footerView.showHint();
			footerView.collapse();
		}
	}

	public void showLoadMore()
	{
		if (!loading)
		{
			footerView.expand();
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads when scrolling settles on the footer row after the list has moved off its first
		// row, so a list whose rows all fit does not load on its own.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && pullLoadEnable && !loading
				&& getFirstVisiblePosition() > 0 && getLastVisiblePosition() == totalItemCount - 1)
		{
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (lastY == -1)
		{
			lastY = ev.getRawY();
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (listener != null && deltaY != 0)
			{
				// 1 when the finger moves down, 2 when it moves up; this is reported on every
				// move, pulls included.
				listener.onScrollChanged(deltaY > 0 ? 1 : 2);
			}
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0))
			{
				// The header takes a damped share of the finger travel: 90 px down grows it by 50
				// px.
				updateHeaderHeight(deltaY / 1.8f);
			}
			else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0))
			{
				// Pulling up at the end adds the same damped distance to the footer's bottom
				// margin.
				updateFooterHeight(-deltaY / 1.8f);
			}
			break;
		default:
			// Up, cancel and every other action end the gesture and clear the reference point.
			lastY = -1;
			if (getFirstVisiblePosition() == 0)
			{
				if (pullRefreshEnable && header.getVisiableHeight() > headerHeight)
				{
					refreshing = true;
					header.setState(XListViewHeader.STATE_LOADING);
					notifyRefresh();
				}
				resetHeader();
			}
			else if (getLastVisiblePosition() == totalItemCount - 1)
			{
				// 100 px of bottom margin is the pull-up threshold, the same value
				// updateFooterHeight uses for the ready state.
				if (pullLoadEnable && footerView.getBottomMargin() > 100 && !loading)
				{
					loadMore();
				}
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateFooterHeight(float delta)
	{
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !loading)
		{
			if (height > 100)
			{
				footerView.setState(XListViewFooter.STATE_READY);
			}
			else
			{
				footerView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded)
		{
			// The footer is added once, before the first adapter is set, however often setAdapter
			// is called.
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnable = enable;
		if (!pullLoadEnable)
		{
			footerView.collapse();
			footerView.setOnClickListener(null);
			setFooterDividersEnabled(false);
		}
		else
		{
			// Enabling resets loading, so the next pull or scroll can load at once.
			loading = false;
			footerView.expand();
			footerView.setState(XListViewFooter.STATE_NORMAL);
			setFooterDividersEnabled(true);
			footerView.setOnClickListener(footerClickListener());
		}
	}

	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnable = enable;
		if (!pullRefreshEnable)
		{
			// Only the header content is hidden; the header's height still follows pulls, but no
			// refresh starts while this is disabled.
			headerView.setVisibility(View.INVISIBLE);
		}
		else
		{
			headerView.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(Date time)
	{
		// Reads the previous time before storing this one, so the header shows the span since the
		// last refresh, or the just-now text when none was stored; refreshTimeKey gives each list
		// subclass its own key.
		Date lastUpdateTime = AppInfoUtil.parseDateTime((String)SharedDataUtil.getSharedData(context,refreshTimeKey(),""));
		SharedDataUtil.putSharedData(context, refreshTimeKey(), AppInfoUtil.formatDateTime(time));
		String timeAgo = lastUpdateTime != null ? AppInfoUtil.timeAgo(lastUpdateTime, time) : "刚刚";
		headerTime.setText(timeAgo);
	}
}
