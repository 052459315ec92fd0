/*
 * Builds a ListView whose top row is an inflated title layout and whose bottom row is an inflated
 * operation layout, both attached while the view is constructed. The view registers itself as its
 * own scroll listener and forwards both scroll callbacks to an optional external listener. The
 * visible positions reported by onScroll tell the image loader which rows to load. Loading pauses
 * while the user drags or the list flings, and resumes for the visible range once scrolling goes
 * idle. Touch handling tracks the raw Y of the gesture and invalidates the view on release at the
 * top or bottom, while setRefreshTime keeps the last refresh time in shared data.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

public class XListViewExperAddEdit extends ListView implements OnScrollListener{
	
	/**
	 * Raw screen Y of the previous touch event, or -1 when no gesture is being tracked; the value
	 * -1 is the sentinel tested at the start of onTouchEvent.
	 */
	private float lastRawY;
	
	//是否支持下拉刷新
	private boolean pullRefreshEnabled;
	
	//是否支持上拉加载更多
	private boolean pullLoadEnabled;
	
	//标志是否处于加载更多状态
	private boolean loadingMore;
	
	private boolean adapterSet ;
	
	/**
	 * Cached from onScroll, where the count includes header and footer rows. On release, the last
	 * position is compared with this count minus one to detect the bottom row.
	 */
	private int totalItemCount;
	
	private LinearLayout headerLayout;
	
	private LinearLayout titleLayout;
	
	private RelativeLayout operationLayout;
	
	private LinearLayout footerLayout;
	
	private Context context;
	
	private Scroller scroller;
	/**
	 * Holds the caller's listener, which receives forwarded callbacks. The list itself always
	 * reports to this view.
	 */
	private OnScrollListener scrollListener;
	
	//当前屏幕中可见item的第一个item序号
	private int firstVisibleItem;
	//当前屏幕中可见item的最后一个item序号
	private int lastVisibleItem;
	
	//图片异步加载类
	private ImageLoader imageLoader;
	
	/**
	 * Captured from lastRawY on the first move while it is still 0.
	 */
	private float startRawY;


	public XListViewExperAddEdit(Context context) {
		super(context);
		initView(context);
	}

	public XListViewExperAddEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public XListViewExperAddEdit(Context context, AttributeSet attrs, int defStyle) {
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
		this.footerLayout = null;
		this.adapterSet = false;
		
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		this.scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls the super method directly because the overridden setOnScrollListener only stores
		// an external listener. Passing this to it would make onScroll forward to itself
		// endlessly.
		super.setOnScrollListener(this);
		
		this.context = context;
		
		//设置ListView的头部
		//头部根布局
		this.headerLayout = new ExperienceNameView(context);
		this.headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_add_exper_name_lyaout, null).findViewById(R.id.add_edit_exp_title_root);
		//标题，区域头部根布局
		this.titleLayout = (LinearLayout) this.headerLayout.findViewById(R.id.add_experience_title);
		// Added with no data object and marked selectable, so it occupies position 0 of the list.
		this.addHeaderView(this.headerLayout, null, true);

		//设置ListView的尾部
		this.footerLayout = new ExperienceOperationView(context);
		this.headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_add_exper_operation_lyaout, null).findViewById(R.id.add_edit_exp_operation_root);
		this.operationLayout = (RelativeLayout)  this.headerLayout.findViewById(R.id.add_experience_operation);
		this.addFooterView(this.headerLayout, null, true);
		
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
		if (this.scrollListener instanceof FooterScrollListener) {
			((FooterScrollListener) this.scrollListener).onViewAttached(this);
		}
	}
	
	/**
	 * 重绘Header
	 */
	private void redrawHeader() {
		this.invalidate();
	}
	
	/**
	 * 重绘Footer
	 */
	private void redrawFooter() {
		this.invalidate();
	}

	/**
	 * 初始化滚动状态
	 */
	public void resetScrollState() {
		this.firstVisibleItem = 0;
		// Before any onScroll arrives, the range 0 to 2 is assumed so the first few rows get their
		// images.
		this.lastVisibleItem = 2;
		this.loadVisibleImages();
	}

	/**
	 *加载显示item图片数组范围
	 */
	public void loadVisibleImages() {
		// Points the loader at the current first/last range before resuming, so resumed work
		// targets rows on screen.
		this.imageLoader.setSizeRange(this.firstVisibleItem, this.lastVisibleItem);
		this.imageLoader.resume();
	}
	
	/**
	 * Scroller动画进行中时继续重绘，并通知外部监听器
	 */
	@Override
	public void computeScroll() {
		// Scroller.computeScrollOffset returns true while a run is in progress. Each frame then
		// schedules another draw and tells a FooterScrollListener, if that is the external
		// listener's type.
		if (this.scroller.computeScrollOffset()) {
			//重绘
			this.postInvalidate();
			this.notifyListener();
        } 
		super.computeScroll();		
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
		// The end is exclusive. For example, first 3 with 4 visible rows gives 7, covering
		// positions 3 to 6.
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
		
		// The external listener is told first, so it sees the state before images pause or resume.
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
	 * 手指抬起后，位于第一个item时重绘Header，位于最后一个item时重绘Footer
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//不可见时显示Footer
		headerLayout.setVisibility(View.VISIBLE);
		// When a gesture starts without an ACTION_DOWN reaching this view, the first event seeds
		// lastRawY, so later deltas do not jump from -1.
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
			this.lastRawY = event.getRawY();
			break;
		default:
			// Covers ACTION_UP, ACTION_CANCEL and any other action, ending the tracked gesture.
			// The top check wins when the list is short enough that both ends are visible.
			this.lastRawY = -1;
			if (this.getFirstVisiblePosition() == 0) {
				this.redrawHeader();
			} else if (this.getLastVisiblePosition() == this.totalItemCount - 1) {
				//滚动到Footer
				this.redrawFooter();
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
		// Stores the listener without passing it to the super method, keeping this view as the
		// sole listener the list calls.
		this.scrollListener = l;		
	}
	
	/**
	 * 设置是否支持上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		// Disabling turns off footer dividers. Enabling clears the loading-more flag so a new load
		// can begin.
		if (!this.pullLoadEnabled) {
			this.setFooterDividersEnabled(false);
		} else {
			this.loadingMore = false;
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
		// The previous value is read before the new one is stored under the same key, so timeAgo
		// compares against the earlier refresh. The time difference is computed only when the
		// stored string parses to a date.
		String strLastRefreshTime = (String) SharedDataUtil.getSharedData(this.context, "XListViewExperAddEditLastRefreshTime", "");
		Date lastRefreshTime = AppInfoUtil.parseDateTime(strLastRefreshTime);
		SharedDataUtil.putSharedData(this.context, "XListViewExperAddEditLastRefreshTime", AppInfoUtil.formatDateTime(refreshTime));		
		if (lastRefreshTime != null) {
			AppInfoUtil.timeAgo(lastRefreshTime, refreshTime);
		}
	}
	
}
