package com.peltanex.nby.adapter;

import android.app.Activity;

import com.peltanex.nby.Util.NetworkUtil;

class PublishRunnable implements Runnable
{
    final ExperienceListAdapter adapter;

    PublishRunnable(ExperienceListAdapter experiencelistadapter)
    {
        adapter = experiencelistadapter;
    }

    /**
     * Runs on a new thread, so it hands the toast to the activity's UI thread, whose Looper
     * is already running, and the thread ends once the toast is posted.
     */
    public void run()
    {
        final Activity activity = (Activity)adapter.context;
        activity.runOnUiThread(new Runnable() {
            public void run()
            {
                NetworkUtil.checkNetwork(activity);
            }
        });
    }
}
