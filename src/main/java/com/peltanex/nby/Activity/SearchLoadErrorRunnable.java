/*
 * Marks the search load as failed and turns the loading row into a retry row, where a tap starts a
 * reload in mode 0.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

class SearchLoadErrorRunnable implements Runnable {
  final SearchNewActivity activity;

  SearchLoadErrorRunnable(SearchNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // loadFailed stops showData from hiding this row until the next load's onPreExecute clears it.
    activity.loadFailed = true;
    activity.dataLoadLayout.setVisibility(View.VISIBLE);
    activity.refreshText.setText(activity.getResources().getString(R.string.search_load_data_error));
    activity.dataLoadLayout.setOnClickListener(new SearchRetryClickListener(this));
  }
}
