/*
 * Runs a three-page intro pager built from the guide1 to guide3 layouts, with a row of dots whose
 * disabled state marks the current page. onCreate sets up the crash handler and analytics.
 * initViews must run before initIndicators, because the dot array is sized from guideViews. Page
 * changes arrive through onPageSelected and go to selectPage. onResume and onPause report the page
 * name to analytics.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {
	private String pageName = "GuideActivity";
	private Context context;
	private ViewPager viewPager;
	private GuidePagerAdapter guidePagerAdapter;
	private List guideViews;
	private ImageView[] indicatorDots;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		CrashHandler.getInstance().init(this);
		context = this;
		CommonUtil.enableAnalytics(this);
		initViews();
		initIndicators();

	}
	 @Override
		protected void onPause() {
		 super.onPause();
		 CommonUtil.setAnalyticsUser(pageName, this);
		}

	/**
	 * 初始化各个欢迎页
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		guideViews = new ArrayList();
		guideViews.add(inflater.inflate(R.layout.guide1, null));

		guideViews.add(inflater.inflate(R.layout.guide2, null));

		guideViews.add(inflater.inflate(R.layout.guide3, null));

		guidePagerAdapter = new GuidePagerAdapter(guideViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(guidePagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化底部小圆点指示器
	 */
	private void initIndicators() {
		// The R.id.ll layout needs at least one ImageView child per guide page. A missing child
		// comes back null from getChildAt and fails on setEnabled.
		LinearLayout indicators = (LinearLayout) findViewById(R.id.ll);
		indicatorDots = new ImageView[guideViews.size()];
		for (int i = 0; i < guideViews.size(); i++) {
			indicatorDots[i] = (ImageView) indicators.getChildAt(i);
			indicatorDots[i].setEnabled(true);
		}
		currentPage = 0;
		// A disabled dot means the current page, so page 0 starts marked.
		indicatorDots[currentPage].setEnabled(false);

	}

	private void selectPage(int position) {
		// Ignores out-of-range positions and reselection of the current page. For example, moving
		// from 0 to 2 disables dot 2, re-enables dot 0 and stores 2.
		if (position < 0 || position > guideViews.size() - 1
				|| currentPage == position) {
			return;
		}
		indicatorDots[position].setEnabled(false);
		indicatorDots[currentPage].setEnabled(true);

		currentPage = position;
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		selectPage(arg0);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(pageName, this);


	}

}
