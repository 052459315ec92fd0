/*
 * Dialog button handler that closes the dialog and then finishes the experience editor.
 */
package com.peltanex.nby.Activity;

import android.content.DialogInterface;

class BackExitListener
  implements DialogInterface.OnClickListener
{
  final AddExperenceTableActivity activity;

  BackExitListener(AddExperenceTableActivity paramAddExperenceTableActivity)
  {
    this.activity = paramAddExperenceTableActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is dismissed before finish, so it does not outlive its activity's window.
    paramDialogInterface.dismiss();
    activity.finish();
  }
}
