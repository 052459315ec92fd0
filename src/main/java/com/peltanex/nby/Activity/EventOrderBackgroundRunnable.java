/*
 * Runs the network check for the event order list on a worker thread that has its own Looper.
 */
package com.peltanex.nby.Activity;

import android.os.Looper;

import com.peltanex.nby.Util.NetworkUtil;

class EventOrderBackgroundRunnable
  implements Runnable
{
  final eventOrderListActivity activity;

  EventOrderBackgroundRunnable(eventOrderListActivity paramEventOrderListActivity)
  {
    this.activity = paramEventOrderListActivity;
  }

  @Override
  public void run()
  {
    Looper.prepare();
    NetworkUtil.checkNetwork(activity);
    // Quitting before loop makes loop handle only messages already due, such as any posted by the
    // check, and then return so the thread can end.
    Looper.myLooper().quitSafely();
    Looper.loop();
  }
}
