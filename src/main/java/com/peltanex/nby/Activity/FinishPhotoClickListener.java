/*
 * Click handler for the finish button. It disables the button first, so a second tap cannot start
 * the next screen twice, then starts AddExperenceTableActivity with ShowAllPhoto's intent and
 * closes ShowAllPhoto.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class FinishPhotoClickListener implements View.OnClickListener
{
    final ShowAllPhoto activity;

    FinishPhotoClickListener(ShowAllPhoto activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishButton.setClickable(false);
        activity.intent.setClass(activity.context,AddExperenceTableActivity.class);
        activity.startActivity(activity.intent);
        activity.finish();
    }
}
