/*
 * Handles the publish prompt's positive button. It prepares the adapter's shared progress dialog
 * and resets the publish counters. It then starts ExperiencePublishTask for the captured
 * experience when the network is available, or runs the adapter's publishRunnable on a new thread
 * when it is not.
 */
package com.peltanex.nby.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;

class PublishClickListener implements DialogInterface.OnClickListener {
 final ExperienceListAdapter adapter;
 final  com.peltanex.nby.Model.Experience experience;
 PublishClickListener(ExperienceListAdapter exportClickListenerAdapter,com.peltanex.nby.Model.Experience experience)
 { this.adapter = exportClickListenerAdapter;
    this.experience = experience;
 }

    public  void onClick(DialogInterface dialog, int whichButton){
        adapter.progressDialog.setTitle(adapter.context.getResources().getString(R.string.exp_publishing));
        adapter.progressDialog.setIcon(R.drawable.nby_about_icon);
        adapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the user cannot dismiss it while publishing runs.
        adapter.progressDialog.setCancelable(false);
        adapter.progressDialog.show();
        // The adapter keeps one set of counters for all publishes, so they are reset here before
        // the task starts.
        adapter.progressStep = adapter.computeProgressStep(experience);
        adapter.progressDialog.setProgress(0);
        adapter.publishProgress = 0;
        if (NetworkUtil.isNetworkAvailable(adapter.context)) {
            new com.peltanex.nby.adapter.ExperiencePublishTask(adapter).execute(new com.peltanex.nby.Model.Experience[] { experience });
        } else {
            adapter.progressDialog.dismiss();
            new Thread(adapter.publishRunnable).start();
        }
        dialog.dismiss();
    }
 }
