/*
 * Dismisses the dialog and finishes the activity without setting any result here.
 */
package com.peltanex.nby.Activity;

// 关闭对话框并退出
class FinishDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final EditExperienceActivity activity;

    FinishDialogClickListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // The dialog is dismissed before finish so it does not outlive the activity.
        dialog.dismiss();
        activity.finish();
    }
}
