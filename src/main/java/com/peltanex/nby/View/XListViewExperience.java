/*
 * Implements pull-to-refresh and pull-to-load-more on a ListView. Dragging at the top grows the
 * XListViewHeader's visible height, and dragging at the bottom grows the XListViewFooter's bottom
 * margin, each by the finger distance divided by 1.8. On release, a header taller than
 * headerThreshold starts a refresh and a footer margin above 100 starts a load, both through the
 * bound SearchLoadListener. A Scroller then animates the header or footer back, and computeScroll
 * applies each frame to the view chosen by scrollTarget. The view is also its own scroll listener:
 * it forwards callbacks to an optional external one and feeds the visible range to the image
 * loader, which pauses during drags and flings.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.ImageLoad.ImageLog;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SharedDataUtil;

import java.util.Date;
import java.util.List;

/**
 * 能够触屏下拉刷新和点击加载更多的ListView，非Google原生
 */
public class XListViewExperience extends ListView implements OnScrollListener {
	private float lastRawY;
	
	//是否支持下拉刷新
	private boolean pullRefreshEnabled;
	
	//是否支持上拉加载更多
	private boolean pullLoadEnabled;
	
	//标志是否正在刷新
	private boolean headerRefreshing;
	
	//标志是否处于加载更多状态
	private boolean loadingMore;
	
	private boolean adapterSet ;
	
	/**
	 * Visible header height above which a release starts a refresh and a drag shows state 1. It is
	 * package-private so code in this package can assign it; it stays 0 until then.
	 */
	int headerThreshold;
	
	private int totalItemCount;
	
	private XListViewHeader headerView;
	
	private XListViewFooter footerView;
	
	private TextView headerTime;
	
	RelativeLayout headerContent;
	
	private Context context;
	
	private SearchLoadListener listener;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private List dataList;
	
	//当前屏幕中可见item的第一个item序号
	private int firstVisibleItem;
	//当前屏幕中可见item的最后一个item序号
	private int lastVisibleItem;
	//Scroller类移动目标
	private int scrollTarget;
	//图片异步加载类
	private ImageLoader imageLoader;
	
	/**
	 * Captured from lastRawY on the first move while it is still 0.
	 */
	private float startRawY;
	
	public XListViewExperience(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewExperience(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public XListViewExperience(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化ListView必要数据
	 * @param context 上下文
	 */
	private void initView(Context context) {
		this.lastRawY = -1;
		this.pullRefreshEnabled = true;
		this.headerView = null;
		this.footerView = null;
		this.adapterSet = false;
		
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		this.scroller = new Scroller(context, new DecelerateInterpolator());
		// Registered through the super method, since the override below only stores an external
		// listener and registering this there would recurse in onScroll.
		super.setOnScrollListener(this);
		
		this.context = context;
		
		//设置ListView的头部
		this.headerView = new XListViewHeader(context);
		this.headerContent = (RelativeLayout) this.headerView.findViewById(R.id.xlistview_header_content);
		this.headerTime = (TextView) this.headerView.findViewById(R.id.xlistview_header_time);
		this.addHeaderView(this.headerView, null, true);
		
		//设置ListView的尾部
		this.footerView = new XListViewFooter(context);
		
		//获取Header高度，GlobalLayoutListener在Layout之后调用
		this.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		
		//初始化图片异步加载类
		if (this.imageLoader == null) {
			this.imageLoader = new ImageLoader();
		}
		
		//初始化ListView滚动状态
		this.resetScrollState();
	}
	
	/**
	 * 改变Header可视高度，visableHeight = param + visableHeight
	 * 可视高度大于阈值，状态切换至Ready
	 * <p/>否则，状态切换至Normal
	 * @param delta 改变的Header高度
	 */
	private void moveHeader(float delta) {
		// The new height is the old height plus the delta, so negative deltas shrink the header.
		this.headerView.setVisiableHeight((int) delta + this.headerView.getVisiableHeight());
		if (this.pullRefreshEnabled && !this.headerRefreshing) {
			if (this.headerView.getVisiableHeight() > this.headerThreshold ){
				this.headerView.setState(1);
			} else {
				this.headerView.setState(0);
			}
		}
		// Keeps the list pinned at its first row while the header height changes under the finger.
		this.setSelection(0);
	}
	
	/**
	 * 通知外部滚动监听器
	 */
	private void notifyListener() {
		if (this.scrollListener instanceof SearchScrollListener) {
			((SearchScrollListener) this.scrollListener).onViewAttached(this);
		}
	}

	/**
	 * 改变Footer底部margin，margin = param + margin
	 * 依据底部margin，高度大于阈值，状态切换至Ready
	 * <p/>否则，状态切换至Normal
	 * @param delta 改变的Footer底部margin
	 */
	private void moveFooter(float delta) {
		// The margin grows by the delta. For example, 90 plus 20 gives 110, which exceeds 100 and
		// shows state 1, while 90 plus 5 gives 95 and shows state 0. States are left alone while
		// disabled or loading.
		int bottomMargin = this.footerView.getBottomMargin() + (int) delta;
		if (this.pullLoadEnabled && !this.loadingMore) {
			if (bottomMargin > 100) {
				this.footerView.setState(1);
			} else {
				this.footerView.setState(0);
			}
		}
		this.footerView.setBottomMargin(bottomMargin);
	}
	
	/**
	 * Header回弹动画
	 * <p/>正在刷新且可视高度大于阈值时回弹至阈值高度，否则回弹至0
	 * scrollTarget为0，Scroller的Y轴从可视高度滚动至目标高度
	 */
	private void animateHeaderBack() {
		int visableHeight = this.headerView.getVisiableHeight();
		//可视高度为0或在阈值内
		if (visableHeight == 0
				|| (this.headerRefreshing && visableHeight <= this.headerThreshold)) {
			// A refreshing header already at or below the threshold stays where it is.
			return;
		}
		
		int finalHeight = 0;
		// A refreshing header settles at the threshold so the refresh area stays visible.
		// Otherwise it collapses to 0.
		if (this.headerRefreshing && visableHeight > this.headerThreshold) {
			finalHeight = this.headerThreshold;
		}
		this.scrollTarget = 0;
		// For example, a height of 300 with a threshold of 120 while refreshing runs from 300 with
		// a dy of -180 over 400 ms. When not refreshing, it runs to 0 with a dy of -300.
		this.scroller.startScroll(0, visableHeight, 0, finalHeight - visableHeight, 400);
		this.invalidate();
	}
	
	/**
	 * Footer回弹动画
	 * <p/>底部margin大于0时回弹至0
	 * scrollTarget为1，Scroller的Y轴从底部margin滚动至0
	 */
	private void animateFooterBack() {
		int bottomMargin = this.footerView.getBottomMargin();
		if (bottomMargin > 0) {
			// Set before the scroller starts, so computeScroll writes the footer margin rather
			// than the header height.
			this.scrollTarget = 1;
			this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			this.invalidate();
		}
	}

	//执行加载更多
	final void startLoadMore() {
		// Flag and state are set before the callback, so a synchronous finishLoadMore resets both.
		this.loadingMore = true;
		this.footerView.setState(2);
		if (this.listener != null) {
			this.listener.onLoadMore();
		}	
	}

	//重置滚动状态
	public void resetScrollState() {
		this.firstVisibleItem = 0;
		this.lastVisibleItem = 2;
		this.loadVisibleImages();
	}

	public void bindListener(SearchLoadListener listener, List dataList) {
		this.listener = listener;
		this.dataList = dataList;
	}

	//完成刷新
	public void finishRefresh() {
		// Runs only after a refresh has started. Clearing the flag first makes animateHeaderBack
		// collapse the header to 0 instead of holding it at the threshold.
		if (this.headerRefreshing) {
			this.headerRefreshing = false;
			this.animateHeaderBack();
		}
	}
	
	//完成加载更多
	public void finishLoadMore() {
		if (this.loadingMore) {
			this.loadingMore = false;
			this.footerView.setState(0);
		}		
	}
	
	/**
	 * Scroller动画进行中时，每一帧刷新Header的可视高度或Footer的底部margin
	 * 并继续重绘，通知外部监听器
	 */
	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			// Each frame writes the scroller's current Y to the header's visible height or to the
			// footer's bottom margin, depending on which animation set scrollTarget last.
			if (this.scrollTarget == 0) {
				this.headerView.setVisiableHeight(this.scroller.getCurrY());
			} else {
				this.footerView.setBottomMargin(this.scroller.getCurrY());
			}
			//重绘
			this.postInvalidate();
			this.notifyListener();
		}
		super.computeScroll();		
	}
	
	public void showFooterLoading() {
		// Skipped while a load is in progress, so state 2 is not overwritten.
		if (!this.loadingMore) {
			this.footerView.setState(3);
			this.footerView.showHint();
		}
	}
	
	/**
	 *加载显示item图片数组范围
	 */
	public void loadVisibleImages() {
		this.imageLoader.setSizeRange(this.firstVisibleItem, this.lastVisibleItem);
		this.imageLoader.resume();
	}
	
	/**
	 * item可见性变化时，记录可见item范围
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.totalItemCount = totalItemCount;
		//外部监听类
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}
	
	/**
	 * 滚动状态变化时
	 * Scroller滚动 & 手动Touch滚动 时，暂停图片异步加载
	 * 滚动停止后，加载可见item图片
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//外部监听类
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
		
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			ImageLog.log("SCROLL_STATE_FLING");
			//滚动时
			this.imageLoader.pause();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			ImageLog.log("SCROLL_STATE_IDLE");
			//滚动停止
			this.loadVisibleImages();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			
			//手指拖动滚动时
			this.imageLoader.pause();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 触屏响应事件
	 * <p/>ACTION_DOWN 手指按下，ACTION_MOVE 手指滑动，ACTION_UP 手指抬起
	 * 手指按下时，记录手指触摸的y坐标
	 * 手指滑动中，计算y坐标差值，按差值/1.8改变Header可视高度或Footer底部margin
	 * 手指抬起后，超出阈值执行刷新或加载更多，并回弹Header或Footer
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Seeds lastRawY when the first event seen is not ACTION_DOWN, so the first delta is 0
		// instead of relative to -1.
		if (this.lastRawY == -1) {
			this.lastRawY = event.getRawY();
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			//按下坐标记录
			if (this.startRawY == 0) {
				this.startRawY = this.lastRawY;
			}
			//Y轴差值
			float deltaY = event.getRawY() - this.lastRawY;
			// lastRawY advances on every move, so each delta is the distance since the previous
			// event, not since the press.
			this.lastRawY = event.getRawY();
			// The header follows the finger only at the top row, and only when it is already
			// showing or the finger moves down. An upward drag with no header visible scrolls the
			// list normally.
			if (this.getFirstVisiblePosition() == 0
					&& (this.headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// The 1.8 divisor damps the pull: a 90 px finger move adds 50 px of header height.
				this.moveHeader(deltaY / 1.8f);
				this.notifyListener();
			} else if (this.getLastVisiblePosition() == this.totalItemCount - 1
					&& (this.footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// Upward moves give a negative deltaY, so the sign is flipped. For example, a 36
				// px move up adds 20 px of bottom margin.
				this.moveFooter(-deltaY / 1.8f);
			}
			break;
		default:
			// Ends the gesture for ACTION_UP, ACTION_CANCEL and any other action. When both ends
			// are visible, the top branch wins.
			this.lastRawY = -1;
			if (this.getFirstVisiblePosition() == 0) {
				//Header高度大于阈值，且刷新状态为true
				if (this.pullRefreshEnabled && !this.headerRefreshing
						&& this.headerView.getVisiableHeight() > this.headerThreshold) {
					// The refresh is marked and state 2 is set before notifying, so the following
					// animateHeaderBack holds the header at the threshold.
					this.headerRefreshing = true;
					this.headerView.setState(2);
					if (this.listener != null) {
						//监听器接口
						this.listener.onRefresh();
					}
				}
				this.animateHeaderBack();
			} else if (this.getLastVisiblePosition() == this.totalItemCount - 1) {
				//滚动到Footer
				if (this.pullLoadEnabled
						&& this.footerView.getBottomMargin() > 100
						&& !this.loadingMore) {
					//Footer高度大于阈值，且不是载入更多
					this.startLoadMore();
				}
				// The footer springs back on every release at the bottom, whether or not a load
				// started.
				this.animateFooterBack();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 为ListView设置适配器
	 * 首次调用时，添加Footer
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		//首次调用
		if (!this.adapterSet) {
			this.adapterSet = true;
			// The footer is attached only on the first call and before super.setAdapter, because
			// older ListView versions accept footers only before an adapter is set. The flag
			// prevents adding it twice.
			this.addFooterView(this.footerView);
		}
		super.setAdapter(adapter);
	}
	
	/**
	 * 为ListView设置滚动监听
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;		
	}
	
	/**
	 * 设置是否支持上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		if (!this.pullLoadEnabled) {
			// Disabling collapses the footer and drops its click handler so taps no longer trigger
			// loading.
			this.footerView.collapse();
			this.footerView.setOnClickListener(null);
			this.setFooterDividersEnabled(false);
		} else {
			this.loadingMore = false;
			this.footerView.expand();
			this.footerView.setState(0);
			this.setFooterDividersEnabled(true);
			// Enabling expands the footer, resets it to state 0 and installs a click handler bound
			// to this view.
			this.footerView.setOnClickListener(new FooterClickListener(this));
		}		
	}
	
	/**
	 * 设置是否支持下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnabled = enable;
		if (!this.pullRefreshEnabled) {
			// INVISIBLE hides the header content but keeps its layout space.
			this.headerContent.setVisibility(View.INVISIBLE);
		} else {
			this.headerContent.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * 保存本次刷新时间，并在Header显示距上次刷新的时间
	 * @param refreshTime 刷新时间
	 */
	public void setRefreshTime(Date refreshTime) {
		String strLastRefreshTime = (String) SharedDataUtil.getSharedData(this.context, "FunPlayExpListLastRefreshTime", "");
		Date lastRefreshTime = AppInfoUtil.parseDateTime(strLastRefreshTime);
		SharedDataUtil.putSharedData(this.context, "FunPlayExpListLastRefreshTime", AppInfoUtil.formatDateTime(refreshTime));		
		// This text is shown when no earlier time parses to a date; otherwise timeAgo's result
		// replaces it.
		String refreshTimeText = "刚刚";
		if (lastRefreshTime != null && !lastRefreshTime.equals("")) {
			refreshTimeText = AppInfoUtil.timeAgo(lastRefreshTime, refreshTime);
		}
		// The previous time was read before the new time was stored under the same key, so the
		// text reflects the gap since the earlier refresh.
		this.headerTime.setText(refreshTimeText);
	}
}
