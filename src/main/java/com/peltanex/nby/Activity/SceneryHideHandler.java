/*
 * Hides SceneryActivity's loading layout whenever a message arrives; none of the message's fields
 * are read.
 */
package com.peltanex.nby.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SceneryHideHandler extends Handler {
  final SceneryActivity activity;

  SceneryHideHandler(SceneryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.loadingLayout.setVisibility(View.GONE);
  }
}
