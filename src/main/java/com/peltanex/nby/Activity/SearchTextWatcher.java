/*
 * Keeps searchKeyword in step with the keyword field and, on every edit, shows the stored search
 * history that matches it.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.peltanex.nby.Model.SearchRecord;

import java.util.List;

class SearchTextWatcher implements TextWatcher {
  final SearchNewActivity activity;

  SearchTextWatcher(SearchNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.searchKeyword = s.toString();

    List<SearchRecord> hisitems = activity.historyService.searchByKeyword(activity.searchKeyword);
    if (hisitems != null && hisitems.size() > 0) {
      // Old matches are removed first, and the new ones are added in the order searchByKeyword
      // returned them.
      activity.historyItems.clear();
      for (SearchRecord record : hisitems) {
        activity.historyItems.add(record);
      }
      activity.historyAdapter.notifyDataSetChanged();
      activity.searchRecordList.setVisibility(View.VISIBLE);
      activity.dividerLine.setVisibility(View.VISIBLE);
      activity.clearHistoryButton.setVisibility(View.VISIBLE);
      // While history is shown, the loading row and the results are hidden. With no match, only
      // the history views are hidden and the results stay as they were.
      activity.dataLoadLayout.setVisibility(View.GONE);
      activity.resultList.setVisibility(View.GONE);
    } else {
      activity.searchRecordList.setVisibility(View.GONE);
      activity.dividerLine.setVisibility(View.GONE);
      activity.clearHistoryButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
