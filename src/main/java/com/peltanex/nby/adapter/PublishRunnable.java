/*
 * Runs the adapter's network check on a plain worker thread. A Looper is prepared first so the
 * check can use APIs that need one; quitSafely then lets loop handle only messages already due and
 * return, ending the thread.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class PublishRunnable implements Runnable
{
    final ExperienceListAdapter adapter;

    PublishRunnable(ExperienceListAdapter experiencelistadapter)
    {
        adapter = experiencelistadapter;
    }

    public void run()
    {
        Looper.prepare();
        NetworkUtil.checkNetwork((Activity)adapter.context);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
