/*
 * Dialog button handler that starts publishing an experience. It blocks exiting and shows a
 * non-cancelable horizontal progress dialog set to zero. It then starts the publish task when the
 * network is up.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;

class PublishDirectListener
  implements DialogInterface.OnClickListener
{
  final AddExperenceTableActivity activity;
  final Experience experience;

  PublishDirectListener(AddExperenceTableActivity paramAddExperenceTableActivity, Experience paramExperience)
  {
    this.activity = paramAddExperenceTableActivity;
    this.experience = paramExperience;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.canExit = false;
    activity.progressDialog.setTitle(activity.getResources().getString(R.string.exp_publishing));
    activity.progressDialog.setIcon(R.drawable.nby_about_icon);
    // Style 1 is ProgressDialog's horizontal bar style.
    activity.progressDialog.setProgressStyle(1);
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.show();
    // editIndex takes the value calcNodeWidth computes for this experience, and pendingIndex is
    // reset to 0 before the publish task starts.
    activity.editIndex = activity.calcNodeWidth(experience);
    activity.progressDialog.setProgress(0);
    activity.pendingIndex = 0;
    // With no network the publish task never starts. The progress dialog closes and refreshTask
    // runs on a new thread instead.
    if (NetworkUtil.isNetworkAvailable(activity))
    {
      new ExperiencePublishTask(activity).execute(new Experience[] { experience });
      // The dialog is dismissed after execute returns; the task itself keeps running in the
      // background.
      paramDialogInterface.dismiss();
      return;
    }
    activity.progressDialog.dismiss();
    new Thread(activity.refreshTask).start();
    paramDialogInterface.dismiss();
  }
}
