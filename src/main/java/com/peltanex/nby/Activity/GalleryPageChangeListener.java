/*
 * Keeps GalleryActivity.selectedIndex equal to the page the pager last selected. The delete
 * handler uses that index to choose the image to remove, and scroll callbacks are ignored.
 */
package com.peltanex.nby.Activity;

class GalleryPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
