/*
 * Supplies GalleryActivity's pager with prebuilt page views from a list, adding and removing each
 * view on the container by position. The list and its cached count are replaced together through
 * setImages. Returning POSITION_NONE makes every page be rebuilt when the data set changes.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Util.ViewPagerFixed;

import java.util.ArrayList;

class GalleryPagerAdapter extends android.support.v4.view.PagerAdapter {
    final GalleryActivity activity;
    private ArrayList images;
    /**
     * count caches images.size() and is 0 for a null list. Only the constructor and setImages
     * refresh it, so the list must not be changed in place without calling setImages.
     */
    private int count;

    public GalleryPagerAdapter(GalleryActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
        count = images == null ? 0 : images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：数据变化时重建页面
        return -2;
    }

    @Override
    public Object instantiateItem(View view, int i) {
        // Positions are wrapped with % count and each view is added at child index 0. An exception
        // from addView is ignored, and the list item is still returned as the page key.
        try {
            ((ViewPagerFixed) view).addView(
                    (View) images.get(i % count), 0);
        } catch (Exception e) {
        }
        return images.get(i % count);
    }

    @Override
    public void destroyItem(View container, int i, Object object) {
        ((ViewPagerFixed) container)
                .removeView((View) images.get(i % count));

    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each list entry is itself the page view, so identity decides the match.
        return view == object;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setImages(ArrayList images) {
        this.images = images;
        count = images == null ? 0 : images.size();
    }
}
