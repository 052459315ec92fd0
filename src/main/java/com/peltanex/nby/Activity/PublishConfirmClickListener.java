/*
 * Starts publishing a given experience. It clears canExit, shows a non-cancelable horizontal
 * progress dialog and resets the progress counters. Then it either runs SyncExperienceTask when
 * the network is available, or closes the dialog and starts activity.refreshTask on a new thread.
 */
package com.peltanex.nby.Activity;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;

// 发布确认点击
class PublishConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final EditExperienceActivity activity;
    final Experience expModel;

    PublishConfirmClickListener(EditExperienceActivity activity, Experience expModel) {
        this.activity = activity;
        this.expModel = expModel;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        activity.canExit = false;
        activity.progressDialog.setTitle(activity.getResources().getString(R.string.exp_publishing));
        activity.progressDialog.setIcon(R.drawable.nby_about_icon);
        activity.progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        // pendingTotal comes from calcColumnWidth for the model and pendingCount is zeroed, so the
        // progress counting starts from 0.
        activity.pendingTotal = activity.calcColumnWidth(expModel);
        activity.progressDialog.setProgress(0);
        activity.pendingCount = 0;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            new SyncExperienceTask(activity).execute(expModel);
        } else {
            // When offline, the progress dialog is closed at once and refreshTask runs on its own
            // thread; canExit stays false on this path.
            activity.progressDialog.dismiss();
            new Thread(activity.refreshTask).start();
        }
        dialog.dismiss();
    }
}
