/*
 * Dialog button handler that leaves the experience editor for the user's experience list.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;
import android.content.Intent;

class MyExperienceNavListener
  implements DialogInterface.OnClickListener
{
  final AddExperenceTableActivity activity;

  MyExperienceNavListener(AddExperenceTableActivity paramAddExperenceTableActivity)
  {
    this.activity = paramAddExperenceTableActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    Intent localIntent = new Intent(activity, MyExperienceListActivity.class);
    activity.startActivity(localIntent);
    // Finishing after startActivity takes the editor off the back stack, so pressing back on the
    // list does not return to it.
    activity.finish();
  }
}
