/*
 * ListView with pull-down refresh and pull-up load. onTouchEvent turns vertical finger movement
 * into header height or footer bottom margin, and on release it fires the PullListener when the
 * header passes headerHeight (measured once by SearchHeaderLayoutListener) or the margin passes
 * 100. A Scroller then animates the header or footer back in computeScroll. The view registers
 * itself as its own scroll listener, forwards events to any listener set by callers, and pauses
 * the image loader while scrolling; callers end each cycle with stopRefresh or stopLoadMore.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SharedDataUtil;

import java.util.Date;
import java.util.List;

public class XListViewSearch extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 marks that there is no previous Y, so the next touch event seeds it before any delta is
	 * computed.
	 */
	private float lastY = -1;
	private PullListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing = false;
	private boolean loading;
	private XListViewHeader headerView;
	RelativeLayout headerContent;
	private TextView headerTime;
	private XListViewFooter footerView;
	private boolean footerAdded = false;
	/**
	 * Header content height measured after the first layout; pulling past it arms a refresh.
	 */
	int headerHeight;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private Context context; 
	private List items;
	private com.peltanex.nby.ImageLoad.ImageLoader imageLoader;
	// 0 while the scroller animates the header, 1 while it animates the footer
	private int scrollMode;
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int totalItemCount;
	
	public XListViewSearch(Context context)
	{
		super(context);
		init(context);
	}
	
	public XListViewSearch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public XListViewSearch(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		// The built-in overscroll effects are off because the stretching header and footer take
		// their place.
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The super call is needed because this class's setOnScrollListener only stores the
		// caller's listener for forwarding.
		super.setOnScrollListener(this);
		this.context = context;
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout)headerView.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView)headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView, null, true);

		footerView = new XListViewFooter(context);
		
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new SearchHeaderLayoutListener(this));
		if(this.imageLoader == null)
			this.imageLoader = new com.peltanex.nby.ImageLoad.ImageLoader();
		resetLoadState();
	}
	
	private void updateHeaderHeight(float delta)
	{
		// setVisiableHeight clamps at 0, so dragging up past closed leaves the header at 0.
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		
		if (pullRefreshEnable && !refreshing)
		{
			if (headerView.getVisiableHeight() > headerHeight)
			{
				headerView.setState(XListViewHeader.STATE_READY);
			}
			else
			{
				headerView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list at its first row so the growing header stays on screen.
		setSelection(0);
	}
	
	private void notifyScrollListener()
	{
		if (scrollListener instanceof ListScrollListener)
		{
			((ListScrollListener) scrollListener).onViewAttached(this);
		}
	}
	
	private void resetHeader()
	{
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header at or below its full height is left in place so the progress
		// state remains visible.
		if (refreshing && height <= headerHeight)
			return;
		int finalHeight = 0;
		if (refreshing && height > headerHeight)
		{
			finalHeight = headerHeight;
		}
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
			// Animates the margin from its current value down to 0 over 400 ms, with computeScroll
			// applying each step.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}
	
	/**
	 * Package-private so SearchFooterClickListener can trigger the same path as a release past the
	 * threshold.
	 */
	final void startLoadMore()
	{
		loading = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if (listener != null)
		{
			listener.onLoadMore();
		}
	}
	
	public void resetLoadState() {
		firstVisibleItem = 0;
		lastVisibleItem = 2;
		this.loadImages();
	}
	
	public void setListener(PullListener listener, List items)
	{
		this.listener = listener;
		this.items = items;
	}
	
	public void stopRefresh()
	{
		// Only an active refresh is stopped, so repeated calls do not restart the retract
		// animation.
		if (refreshing == true)
		{
			refreshing = false;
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
			// scrollMode selects the target set by resetHeader or resetFooter; postInvalidate
			// requests another frame until the scroller finishes.
			if (scrollMode == 0)
			{
				headerView.setVisiableHeight(scroller.getCurrY());
			}
			else
			{	
				footerView.setBottomMargin(scroller.getCurrY());	
			}
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}
	
	public void showNoMoreData()
	{
		if (!loading)
		{
			footerView.setState(XListViewFooter.STATE_MORE);
			footerView.showHint();
			footerView.expand();
		}
	}
	
	public void hideHeader(){
		headerContent.setVisibility(View.GONE);
		footerView.showHint();
	}
	
	public void loadImages() {
		imageLoader.setSizeRange(firstVisibleItem, lastVisibleItem);
		imageLoader.resume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		this.firstVisibleItem = firstVisibleItem;
		// Example: a first item of 3 with 5 visible gives 8, one past the last visible position.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		switch(scrollState){
			case OnScrollListener.SCROLL_STATE_FLING:
				com.peltanex.nby.ImageLoad.ImageLog.log("SCROLL_STATE_FLING");
				// Image loading is paused while the list moves and resumed for the settled range
				// at idle.
				imageLoader.pause();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				com.peltanex.nby.ImageLoad.ImageLog.log("SCROLL_STATE_IDLE");
				loadImages();
				break;
			case ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				imageLoader.pause();
				break;	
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
			// At the top, a downward pull or an already open header goes to the header; dividing
			// by 1.8 damps it, so 90 px of finger motion adds 50 px.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0))
			{
				updateHeaderHeight(deltaY / 1.8f);
				notifyScrollListener();
			}
			else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0))
			{
				// On the last row an upward drag grows the footer margin; the sign flip makes
				// upward motion positive.
				updateFooterHeight(-deltaY / 1.8f);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture and clear the stored Y.
			lastY = -1;
			if (getFirstVisiblePosition() == 0)
			{
				if (pullRefreshEnable && headerView.getVisiableHeight() > headerHeight)
				{
					refreshing = true;
					headerView.setState(XListViewHeader.STATE_LOADING);
					if (listener != null)
					{
						listener.onRefresh();
					}
				}
				// Runs whether or not a refresh started, either retracting the header or settling
				// it at headerHeight.
				resetHeader();
			}
			else if (getLastVisiblePosition() == totalItemCount - 1)
			{
					// Requires a margin over 100 px and no load in progress, the same threshold
					// updateFooterHeight uses for READY.
					if (pullLoadEnable && footerView.getBottomMargin() > 100 && !loading)
					{
						startLoadMore();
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
			// The footer is added once, before the adapter is set, even if setAdapter is called
			// again.
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l)
	{
		// Stored for forwarding only; replacing the list's own registration would stop row
		// tracking and image pausing.
		scrollListener = l;
	}
	
	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnable = enable;		
		if (!pullLoadEnable)
		{
			footerView.collapse();
			// Disabling collapses the footer and drops its click handler, so neither a tap nor a
			// drag past 100 starts a load.
			footerView.setOnClickListener(null);
			setFooterDividersEnabled(false);
		}
		else
		{
			loading = false;			
			footerView.expand();
			footerView.setState(XListViewFooter.STATE_NORMAL);
			setFooterDividersEnabled(true);		
			footerView.setOnClickListener(new SearchFooterClickListener(this));
		}
	}

	
	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnable = enable;		
		if (!pullRefreshEnable)
		{
			// Only the content is hidden; pulling still resizes the header, but with
			// pullRefreshEnable false no refresh starts.
			headerContent.setVisibility(View.INVISIBLE);
		}
		else
		{
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(Date time)
	{
		// The previous time is read before the new one is saved, so the label shows the time since
		// the last refresh; when no previous time is parsed, a fixed fallback text is used.
		Date lastUpdateTime = AppInfoUtil.parseDateTime((String)SharedDataUtil.getSharedData(context,"FunPlaySearchListLastRefreshTime",""));
		SharedDataUtil.putSharedData(context, "FunPlaySearchListLastRefreshTime", AppInfoUtil.formatDateTime(time));
		String timeAgo = (lastUpdateTime != null && !lastUpdateTime.equals("")) ? AppInfoUtil.timeAgo(lastUpdateTime, time) : "刚刚";
		headerTime.setText(timeAgo);
	}
}
