/*
 * Click handler that opens GalleryActivity with ShowAllPhoto's intent, marked with position "2".
 * It does so only when the shared selection holds at least one photo; with an empty selection the
 * tap does nothing.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Util.BitmapFileDecoder;

class GalleryClickListener implements View.OnClickListener
{
    final  ShowAllPhoto activity;

    GalleryClickListener(ShowAllPhoto activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(BitmapFileDecoder.cachedBitmaps.size() > 0)
        {
            activity.intent.putExtra("position","2");
            activity.intent.setClass(activity,GalleryActivity.class);
            activity.startActivity(activity.intent);
        }
    }
}
