/*
 * Click handler that retargets the given intent to ImageFile and starts it from ShowAllPhoto.
 * setClass changes that same intent object, so any later use of it also targets ImageFile.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

class OpenImageFileClickListener2 implements View.OnClickListener
{
    final ShowAllPhoto activity;
    Intent intent ;

    public OpenImageFileClickListener2(ShowAllPhoto activity, Intent intent)
    {
             this.activity = activity;
             this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        intent.setClass(activity,ImageFile.class);
        activity.startActivity(intent);
    }
}
