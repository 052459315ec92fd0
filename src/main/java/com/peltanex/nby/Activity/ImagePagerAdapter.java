/*
 * Pager adapter that builds one ImageDetailFragment per entry in urls, in array order, for the
 * activity's ViewPager.
 */
package com.peltanex.nby.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
    final ImagePagerActivity activity;
    public String[] urls;

    public ImagePagerAdapter(ImagePagerActivity paramImagePagerActivity, FragmentManager paramFragmentManager, String[] paramArrayOfString)
    {
        super(paramFragmentManager);
        activity = paramImagePagerActivity;
        urls = paramArrayOfString;
    }

    @Override
    public int getCount()
    {
        // A null urls array reports zero pages, so the pager has no index to request from getItem.
        return urls == null ? 0 : urls.length;
    }

    @Override
    public Fragment getItem(int paramInt)
    {
        // Each call builds a new fragment, and the state adapter keeps only saved fragment state
        // for pages out of range.
        return ImageDetailFragment.newInstance(urls[paramInt]);
    }
}
