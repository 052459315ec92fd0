/*
 * Provides a ListView for a detail screen, with a local-bar header holding user, time, category
 * and scenery rows. The footer object is created but not added to the list. The view handles its
 * own scroll callbacks, forwards them to an optional external listener, and uses the reported
 * visible range to drive the image loader, which pauses during drags and flings and resumes on
 * idle. Releasing a touch at the top asks the bound ExperienceListener to refresh, and releasing
 * at the bottom may ask it to load more when the footer margin exceeds 100. Callers must answer
 * with finishRefresh and finishLoadMore to clear the pending flags, or later releases start
 * nothing.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.ImageLoad.ImageLog;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SharedDataUtil;

import java.util.Date;
import java.util.List;

public class XListViewExperDetail extends ListView implements OnScrollListener{
	/**
	 * Raw Y of the last touch event; -1 means no gesture is being tracked.
	 */
	private float lastRawY;
	
	//是否支持下拉刷新
	private boolean pullRefreshEnabled;
	
	//是否支持上拉加载更多
	private boolean pullLoadEnabled;
	
	//标志是否正在刷新
	private boolean refreshPending;
	
	//标志是否处于加载更多状态
	private boolean bottomLoading;
	
	private boolean adapterSet ;
	
	/**
	 * Total row count from the last onScroll, including the header row. On release, the view is at
	 * the bottom when the last visible position equals this count minus one.
	 */
	private int totalItemCount;
	
	private LinearLayout headerLayout;
	
	private XListViewFooter bottomBar;
	
	private Context context;
	
	/**
	 * Receives onRefresh and onLoadMore. It stays null until bindListener is called, and both
	 * calls are skipped while it is null.
	 */
	private ExperienceListener detailListener;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private List dataList;
	
	//用户名，时间，分类，景色容器布局
	private RelativeLayout userBar;
	private RelativeLayout timeBar;
	private RelativeLayout activityBar;
	private RelativeLayout sceneryBar;
	
	//当前屏幕中可见item的第一个item序号
	private int firstVisibleItem;
	//当前屏幕中可见item的最后一个item序号
	private int lastVisibleItem;
	
	//图片异步加载类
	private ImageLoader imageLoader;
	
	/**
	 * Set to 1 when a footer collapse run is started on the scroller.
	 */
	private int scrollMode;

	public XListViewExperDetail(Context context) {
		super(context);
		initView(context);
	}

	public XListViewExperDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public XListViewExperDetail(Context context, AttributeSet attrs, int defStyle) {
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
		this.headerLayout = null;
		this.bottomBar = null;
		this.adapterSet = false;
		
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		this.scroller = new Scroller(context, new DecelerateInterpolator());
		// Uses the super method because this class's override only records an external listener.
		// Registering this through it would make onScroll call itself.
		super.setOnScrollListener(this);
		
		this.context = context;

		//顶部本地区域容器
		this.headerLayout = new LocalBarView(context);
		this.headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_exp_detail_localbar, null).findViewById(R.id.xlistview_exp_detail_localbar_root);
		//头部用户栏
		this.userBar = (RelativeLayout) this.headerLayout.findViewById(R.id.bar_user_content);
		//头部时间栏
		this.timeBar = (RelativeLayout) this.headerLayout.findViewById(R.id.bar_time_content);
		//头部分类栏
		this.activityBar = (RelativeLayout) this.headerLayout.findViewById(R.id.bar_activity_content);
		//头部景色栏
		this.sceneryBar = (RelativeLayout) this.headerLayout.findViewById(R.id.bar_scenery_content);
		//添加头部
		this.addHeaderView(this.headerLayout, null, true);

		//ListView的尾部Footer此时不添加至ListView
		this.bottomBar = new XListViewFooter(context);
		
		//初始化图片异步加载类
		if (this.imageLoader == null) {
			this.imageLoader = new ImageLoader();
		}
		
		//初始化ListView滚动状态
		this.resetScrollState();
	}
	
	/**
	 * 通知外部滚动监听器
	 */
	private void notifyListener() {
		if (this.scrollListener instanceof ExperienceScrollListener) {
			((ExperienceScrollListener) this.scrollListener).onViewAttached(this);
		}
	}
	
	private void redraw() {
		this.invalidate();
	}
	
	private void collapseBottomBar() {
		int bottomMargin = this.bottomBar.getBottomMargin();
		if (bottomMargin > 0) {
			//标记为Footer回弹动画
			this.scrollMode = 1;
			// Runs from the current margin to zero over 400 ms. For example, a margin of 150 gives
			// a start Y of 150 and a dy of -150. Nothing is started when the margin is 0 or below.
			this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			this.invalidate();	
		}
	}

	/**
	 * 开始加载更多
	 */
	private void startLoadMore() {
		// The flag is set before the callback, so a listener that calls finishLoadMore
		// synchronously still leaves it cleared.
		this.bottomLoading = true;
		if (this.detailListener != null) {
			//监听器接口
			this.detailListener.onLoadMore();
		}	
	}

	/**
	 * 初始化滚动状态
	 */
	public void resetScrollState() {
		this.firstVisibleItem = 0;
		this.lastVisibleItem = 2;
		this.loadVisibleImages();
	}

	/**
	 * 绑定监听器
	 * @param listener 游玩细节监听器
	 */
	public void bindListener(ExperienceListener listener, List dataList) {
		// Replaces any earlier listener and list; passing null for the listener disables the
		// refresh and load-more callbacks.
		this.detailListener = listener;
		this.dataList = dataList;
	}

	/**
	 * 完成刷新
	 */
	public void finishRefresh() {
		// Does nothing unless a refresh was started by a touch release. Clearing the flag lets the
		// next release at the top start another refresh.
		if (this.refreshPending) {
			this.refreshPending = false;
			this.redraw();
		}
	}
	
	/**
	 * 完成加载更多
	 */
	public void finishLoadMore() {
		// Clearing the flag re-allows startLoadMore on the next qualifying release.
		if (this.bottomLoading) {
			this.bottomLoading = false;
		}		
	}
	
	/**
	 * Scroller动画进行中时继续重绘，并通知外部监听器
	 */
	@Override
	public void computeScroll() {
		// While the scroller reports a run in progress, each frame schedules another draw and
		// notifies an ExperienceScrollListener, if that is the external listener's type.
		if (this.scroller.computeScrollOffset()) {
			//重绘
			this.postInvalidate();
			this.notifyListener();
        } 
		super.computeScroll();		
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		//外部监听类
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		this.firstVisibleItem = firstVisibleItem;
		// The end is exclusive: first 2 with 5 visible rows gives 7.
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
		
		// Forwarding happens before the switch, so the external listener sees each state before
		// images pause or resume.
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
	 * 手指抬起后，位于第一个item时开始刷新，位于最后一个item时加载更多并回弹Footer
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Seeds lastRawY when the gesture's first event reaching this view is not ACTION_DOWN.
		if (this.lastRawY == -1) {
			this.lastRawY = event.getRawY();
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			//Y轴差值
			float deltaY = event.getRawY() - this.lastRawY;
			this.lastRawY = event.getRawY();
			break;
		default:
			// Any non-down, non-move action ends the gesture. The top check is tested first, so a
			// list whose first and last rows are both visible refreshes rather than loads.
			this.lastRawY = -1;
			// Every release with the header row first visible starts a refresh when it is enabled
			// and none is pending. Unlike the pull-distance check at the bottom, no threshold applies.
			if (this.getFirstVisiblePosition() == 0) {
				//支持下拉刷新时，开始刷新
				if (this.pullRefreshEnabled && !this.refreshPending) {
					// Marked pending before calling out, so a listener that finishes synchronously
					// through finishRefresh clears it. The view redraws whether or not a refresh
					// started.
					this.refreshPending = true;
					if (this.detailListener != null) {
						//监听器接口
						this.detailListener.onRefresh();
					}
				}
				this.redraw();
			} else if (this.getLastVisiblePosition() == this.totalItemCount - 1) {
				//滚动到Footer
				if (this.pullLoadEnabled
						&& this.bottomBar.getBottomMargin() > 100
						&& !this.bottomLoading) {
					//Footer高度大于阈值，且不是载入更多
					this.startLoadMore();
				}
				// The collapse runs on every release at the bottom, whether or not a load started.
				this.collapseBottomBar();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	

	/**
	 * 为ListView设置适配器
	 * 首次调用时，标记适配器已设置
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		//首次调用
		if (!this.adapterSet) {
			this.adapterSet = true;
		}
		super.setAdapter(adapter);
	}
	
	/**
	 * 为ListView设置滚动监听
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener; the list keeps reporting to this view, which forwards to it.
		this.scrollListener = l;		
	}
	
	/**
	 * 设置是否支持上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		// Enabling also clears any pending load-more flag and turns footer dividers back on;
		// disabling only hides them.
		if (!this.pullLoadEnabled) {
			this.setFooterDividersEnabled(false);
		} else {
			this.bottomLoading = false;
			this.setFooterDividersEnabled(true);
		}		
	}
	
	/**
	 * 设置是否支持下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnabled = enable;
	}

	/**
	 * 保存本次刷新时间，并计算距上次刷新的时间
	 * @param refreshTime 刷新时间
	 */
	public void setRefreshTime(Date refreshTime) {
		// The prior value is read before the new time overwrites the same key. timeAgo runs only
		// when that value parses to a date.
		String strLastRefreshTime = (String) SharedDataUtil.getSharedData(this.context, "XListViewExperDetailLastRefreshTime", "");
		Date lastRefreshTime = AppInfoUtil.parseDateTime(strLastRefreshTime);
		SharedDataUtil.putSharedData(this.context, "XListViewExperDetailLastRefreshTime", AppInfoUtil.formatDateTime(refreshTime));		
		if (lastRefreshTime != null && !lastRefreshTime.equals("")) {
			AppInfoUtil.timeAgo(lastRefreshTime, refreshTime);
		}
	}
	
}
