/*
 * Click handler that empties the shared static selection list, then reuses ShowAllPhoto's intent,
 * extras included, to start AddExperenceTableActivity. Unlike the finish button, it does not close
 * ShowAllPhoto.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Util.BitmapFileDecoder;

class ClearSelectionClickListener implements View.OnClickListener
{
    final  ShowAllPhoto activity;

    ClearSelectionClickListener(ShowAllPhoto activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            BitmapFileDecoder.cachedBitmaps.clear();
            activity.intent.setClass(activity.context,AddExperenceTableActivity.class);
            activity.startActivity(activity.intent);
    }
}
