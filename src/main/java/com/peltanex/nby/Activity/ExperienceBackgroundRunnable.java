/*
 * Runs the network check for the experience editor on a worker thread that has its own Looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class ExperienceBackgroundRunnable
  implements Runnable
{
  final AddExperenceTableActivity activity;

  ExperienceBackgroundRunnable(AddExperenceTableActivity paramAddExperenceTableActivity)
  {
    this.activity = paramAddExperenceTableActivity;
  }

  @Override
  public void run()
  {
    Looper.prepare();
    NetworkUtil.checkNetwork(activity);
    // Because quitSafely runs first, loop only handles messages that are already due, including
    // any posted by the check, and then returns.
    Looper.myLooper().quitSafely();
    Looper.loop();
  }
}
