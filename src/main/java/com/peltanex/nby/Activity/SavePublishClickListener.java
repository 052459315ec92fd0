/*
 * Publishes the experience being edited. It shows the non-cancelable progress dialog, reloads the
 * experience from experienceService by local or server id, resets the counters and runs
 * SyncExperienceTask. Unlike PublishConfirmClickListener, it does not check the network and reads
 * the model fresh instead of taking one in.
 */
package com.peltanex.nby.Activity;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;

// 保存发布确认点击
class SavePublishClickListener implements android.content.DialogInterface.OnClickListener {
    final EditExperienceActivity activity;

    SavePublishClickListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        activity.canExit = false;
        activity.progressDialog.setTitle(activity.getResources().getString(R.string.exp_publishing));
        activity.progressDialog.setIcon(R.drawable.nby_about_icon);
        activity.progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        final Experience expModel;
        // Any isLocal value other than "local" falls through to the lookup by server id.
        if (activity.isLocal.equals("local")) {
            expModel = activity.experienceService.findByLocalId(Integer.valueOf(activity.localId));
        } else {
            expModel = activity.experienceService.findByServerId(Integer.valueOf(activity.serverId));
        }
        // The counters are reset after the dialog is shown and before the task starts, so progress
        // begins at 0.
        activity.pendingTotal = activity.calcColumnWidth(expModel);
        activity.progressDialog.setProgress(0);
        activity.pendingCount = 0;
        new SyncExperienceTask(activity).execute(expModel);
        dialog.dismiss();
    }
}
