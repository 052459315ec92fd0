/*
 * Handles the publish prompt's stay-local button: it closes the dialog and finishes the adapter's
 * host activity, so the adapter's context must be an Activity.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
    final ExperienceListAdapter adapter;

    ExitClickListener(ExperienceListAdapter exitClickListenerAdapter)
    {
        adapter = exitClickListenerAdapter;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        ((Activity)adapter.context).finish();
    }
}
