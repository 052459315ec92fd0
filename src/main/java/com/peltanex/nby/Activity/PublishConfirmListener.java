/*
 * Runs when the user confirms publishing. It blocks exit, shows a non-cancelable progress dialog,
 * reloads the experience by the activity's localId, resets the progress state and starts
 * ExperiencePublishTask on that experience.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;

class PublishConfirmListener implements DialogInterface.OnClickListener {
    final AddExperenceTableActivity activity;

    PublishConfirmListener(AddExperenceTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.canExit = false;
        this.activity.progressDialog.setTitle(this.activity.getResources().getString(R.string.exp_publishing));
        this.activity.progressDialog.setIcon(R.drawable.nby_about_icon);
        // Style 1 is ProgressDialog's horizontal style, so the later setProgress calls move a bar.
        this.activity.progressDialog.setProgressStyle(1);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
        Experience experience = this.activity.experienceDao.findByLocalId(this.activity.localId);
        // editIndex takes calcNodeWidth's result for the reloaded experience, and pendingIndex
        // restarts at 0 before the task runs.
        this.activity.editIndex = this.activity.calcNodeWidth(experience);
        this.activity.progressDialog.setProgress(0);
        this.activity.pendingIndex = 0;
        new ExperiencePublishTask(this.activity).execute(experience);
        dialog.dismiss();
    }
}
