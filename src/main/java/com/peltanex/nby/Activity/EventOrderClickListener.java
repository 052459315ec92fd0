package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

class EventOrderClickListener
  implements View.OnClickListener
{
  final eventOrderListActivity activity;

  EventOrderClickListener(eventOrderListActivity paramEventOrderListActivity)
  {
    this.activity = paramEventOrderListActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    // Only the reload row reacts. It sets load state 0, clears the failure and reloads in mode "0",
    // which rebuilds the adapter.
    if (i == R.id.dataloadRela)
    {
      activity.setLoadState(0);
      activity.loadFailed = 0;
      new EventOrderLoadTask(activity).execute(new String[] { "0" });
    }
  }
}
