/*
 * Dismisses the save confirmation and finishes with result code 2, returning the server id, local
 * id and list position in the result intent.
 */
package com.peltanex.nby.Activity;

// 结果保存确认点击
class ResultSaveDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final EditExperienceActivity activity;

    ResultSaveDialogClickListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        android.content.Intent intent = new android.content.Intent(activity, MyExperienceListActivity.class);
        intent.putExtra("ServerID", activity.serverId);
        intent.putExtra("LocalID", activity.localId);
        intent.putExtra("position", activity.position);
        // The class named in the intent does not decide where the result goes; setResult always
        // delivers to the caller. Code 2 differs from DeleteConfirmClickListener's 3.
        activity.setResult(2, intent);
        activity.finish();
    }
}
