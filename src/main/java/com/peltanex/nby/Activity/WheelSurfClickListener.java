/*
 * Click handler that passes every tap straight to the wheel activity's toggleSpin, with no checks
 * or state of its own.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class WheelSurfClickListener
  implements View.OnClickListener
{
  final WheelSurfActivity activity;

  WheelSurfClickListener(WheelSurfActivity paramWheelSurfActivity)
  {
    this.activity = paramWheelSurfActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    activity.toggleSpin();
  }
}
