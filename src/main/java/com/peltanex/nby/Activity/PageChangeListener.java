/*
 * Keeps the photo pager's indicator dots in step with the selected page. Each selection gives the
 * previous dot the dark drawable and the new one the white drawable. activity.thirdItems must hold
 * one dot view for each page index.
 */
package com.peltanex.nby.Activity;

import android.support.v4.view.ViewPager;

import com.peltanex.nby.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FunPlayDetailActivity activity;

    PageChangeListener(FunPlayDetailActivity activity) {
        this.activity = activity;
        this.position = 0;
        this.scrolling = false;
    }

    private int position;
    boolean scrolling;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {

        this.activity.thirdItems.get(this.position)
                .setBackgroundResource(R.drawable.dark_dot);
        this.activity.thirdItems.get(page)
                .setBackgroundResource(R.drawable.white_dot);
        // Remembered so the next selection can darken this dot. It starts at 0, matching the
        // pager's first page.
        this.position = page;

    }
}
