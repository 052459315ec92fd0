/*
 * Serves the ImageViews already built in activity.imageUrls as photo pager pages, one page per
 * list entry. Each page's object is the view itself.
 */
package com.peltanex.nby.Activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class PhotoPagerAdapter extends PagerAdapter {
    PhotoPagerAdapter(FunPlayDetailActivity activity) {
        this.activity = activity;
    }

    final FunPlayDetailActivity activity;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = this.activity.imageUrls.get(position);

        // destroyItem removes nothing, so a revisited page's view may still be attached. addView
        // then throws because the child already has a parent, and that exception is ignored here.
        try {
            ((ViewPager) container).addView(imageView);
        } catch (Exception e) {
        }

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The pager has zero pages while the activity's list is null.
        return this.activity.imageUrls != null ? this.activity.imageUrls.size() : 0;
    }
}
