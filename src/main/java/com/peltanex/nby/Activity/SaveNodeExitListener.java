/*
 * Dialog button handler that discards the draft being edited. It deletes the draft's nodes and its
 * experience record by local id, then closes the editor.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

class SaveNodeExitListener
  implements DialogInterface.OnClickListener
{
  final AddExperenceTableActivity activity;

  SaveNodeExitListener(AddExperenceTableActivity paramAddExperenceTableActivity)
  {
    this.activity = paramAddExperenceTableActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.nodeService.deleteByLocalId(activity.localId);
    activity.experienceDao.deleteByLocalId(activity.localId);
    paramDialogInterface.dismiss();
    activity.finish();
  }
}
