/*
 * Posted work that puts the event order list into load state 1 when it runs.
 */
package com.peltanex.nby.Activity;

class EventOrderLoadPageRunnable
  implements Runnable
{
  final eventOrderListActivity activity;

  EventOrderLoadPageRunnable(eventOrderListActivity paramEventOrderListActivity)
  {
    this.activity = paramEventOrderListActivity;
  }

  @Override
  public void run()
  {
    activity.setLoadState(1);
  }
}
