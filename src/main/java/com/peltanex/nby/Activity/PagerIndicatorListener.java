/*
 * Page-change listener for ImagePagerActivity that rewrites the indicator text whenever a page is
 * selected; scroll events are ignored.
 */
package com.peltanex.nby.Activity;

import android.support.v4.view.ViewPager;

import com.peltanex.nby.R;

/**
 * 页面指示器监听类
 * 页面切换时更新页码文字
 */
class PagerIndicatorListener implements ViewPager.OnPageChangeListener
    {
        final ImagePagerActivity activity;

        PagerIndicatorListener(ImagePagerActivity paramImagePagerActivity)
        {
            activity = paramImagePagerActivity;
        }

        @Override
        public void onPageScrollStateChanged(int paramInt)
        {
        }

        @Override
        public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
        {
        }

        @Override
        public void onPageSelected(int paramInt)
        {
            // The position is zero-based, so it is shown plus one; e.g. selecting position 2 in a
            // 5-page adapter formats the string with 3 and 5.
            String str = activity.getString(R.string.viewpager_indicator, new Object[] { Integer.valueOf(paramInt + 1), Integer.valueOf(activity.pager.getAdapter().getCount()) });
            activity.indicator.setText(str);
        }
    }
