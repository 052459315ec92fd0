/*
 * Broadcast receiver that, on any intent it receives, tells ShowAllPhoto's grid adapter to redraw,
 * so the grid reflects changes in its data.
 */
package com.peltanex.nby.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhotoRefreshReceiver extends BroadcastReceiver
{
    final ShowAllPhoto activity;

    PhotoRefreshReceiver(ShowAllPhoto activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        activity.gridAdapter.notifyDataSetChanged();
    }
}
