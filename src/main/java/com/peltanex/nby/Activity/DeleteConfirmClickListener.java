/*
 * Handles the delete confirmation for an experience. It removes the nodes and the experience
 * record, by local id or by server id depending on isLocal, then finishes the activity with result
 * code 3, sending both ids and the list position.
 */
package com.peltanex.nby.Activity;

// 删除确认点击
class DeleteConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final EditExperienceActivity activity;

    DeleteConfirmClickListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Any isLocal value other than "local" or "ServerID" deletes nothing, yet the activity
        // still returns result 3.
        if (activity.isLocal.equals("local")) {
            activity.nodeService.deleteByLocalId(activity.localId);
            activity.experienceService.deleteByLocalId(Integer.valueOf(activity.localId));
        } else if (activity.isLocal.equals("ServerID")) {
            activity.nodeService.deleteByFpeId(activity.serverId);
            activity.experienceService.deleteById(activity.serverId);
        }
        dialog.dismiss();
        android.content.Intent intent = new android.content.Intent(activity, MyExperienceListActivity.class);
        intent.putExtra("ServerID", activity.serverId);
        intent.putExtra("LocalID", activity.localId);
        intent.putExtra("position", activity.position);
        // Code 3 differs from the 2 set by ResultSaveDialogClickListener, so the caller can tell a
        // deletion from a save.
        activity.setResult(3, intent);
        activity.finish();
    }
}
