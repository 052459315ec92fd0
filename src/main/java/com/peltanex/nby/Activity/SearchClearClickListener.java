/*
 * Clears the search history both in storage and on screen, then hides the divider and the clear
 * button.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
  final SearchNewActivity activity;

  SearchClearClickListener(SearchNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.historyService.clearAll();
    activity.historyItems.clear();
    // The list must be emptied before notifying, or the adapter keeps drawing the old rows.
    activity.historyAdapter.notifyDataSetChanged();

    activity.dividerLine.setVisibility(View.GONE);
    activity.clearHistoryButton.setVisibility(View.GONE);
  }
}
