/*
 * Dismisses the dialog, opens MyExperienceListActivity as a new screen and finishes the current
 * activity, so back does not return to it.
 */
package com.peltanex.nby.Activity;

// 跳转MyExperienceListActivity
class ToMyListDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final EditExperienceActivity activity;

    ToMyListDialogClickListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        android.content.Intent intent = new android.content.Intent(activity, MyExperienceListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
