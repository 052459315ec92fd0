package com.peltanex.nby.Activity;


import com.peltanex.nby.Util.NetworkUtil;

class SearchNetworkErrorRunnable implements Runnable {
  final SearchNewActivity activity;

  SearchNetworkErrorRunnable(SearchNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        NetworkUtil.checkNetwork(activity);
      }
    });
  }
}
