/*
 * Loads search results in the background in a mode given as the single string parameter, then
 * binds them to the activity's pull-to-refresh list. Mode -1 starts a new search on page 1 with an
 * empty list. Mode 0 fetches and rebuilds the adapter, and the retry row uses it. Mode 1 fetches
 * and refreshes the existing adapter. hasMore is set while a -1 load is pending and cleared once
 * its adapter is bound, so another -1 arriving in between skips the reset and the fetch.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.adapter.FunPlayAdapter2;

import java.util.ArrayList;

class SearchLoadTask extends AsyncTask {
  final SearchNewActivity activity;

  SearchLoadTask(SearchNewActivity activity) {
    this.activity = activity;
  }

  protected String loadData(String... params) {
    switch (params[0]) {
      case "-1":
        if (!activity.hasMore) {
          activity.hasMore = true;

          activity.resultItems = new ArrayList<>();
          activity.itemCount = 0;
          SearchNewActivity.unusedCount = 0;
          // The shared counter is reset to 0 and then pre-incremented, so itemCount ends at 1.
          activity.itemCount = ++SearchNewActivity.unusedCount;

          activity.pageNumber = 1;
          activity.fetchResults();
        }
        break;
      case "0":
        activity.fetchResults();
        break;
      case "1":
        activity.fetchResults();
        break;
    }
    // Returning the mode lets onPostExecute take the matching branch.
    return params[0];
  }

  protected void showData(String showType) {
    activity.resultList.setVisibility(View.VISIBLE);
    // The load's error runnable runs before this: its retry row stays.
    if (!activity.loadFailed) {
      activity.dataLoadLayout.setVisibility(View.GONE);
    }
    activity.searchRecordList.setVisibility(View.GONE);
    activity.dividerLine.setVisibility(View.GONE);
    activity.clearHistoryButton.setVisibility(View.GONE);

    activity.resultList.setPullLoadEnable(true);
    activity.resultList.setPullRefreshEnable(true);
    switch (showType) {
      case "-1":
        if (activity.hasMore) {

          activity.adapterItems = activity.resultItems;
          activity.resultList.setListener(activity, activity.adapterItems);

          if (activity.adapterItems != null) {
            activity.resultAdapter =
                new FunPlayAdapter2(activity, activity.adapterItems, activity.resultList,
                    activity.locationMode);
            activity.resultList.setAdapter(activity.resultAdapter);
            activity.resultAdapter.notifyDataSetChanged();
            activity.resultAdapter.notifyDataSetInvalidated();
            activity.finishRefresh();
            activity.hasMore = false;
          }
        }
        break;

      case "1":
        activity.adapterItems = activity.resultItems;
        // Mode 1 assumes resultAdapter already exists from an earlier -1 or 0 load.
        activity.resultAdapter.notifyDataSetChanged();
        activity.finishRefresh();
        break;
      case "0":
        activity.adapterItems = activity.resultItems;
        try {
          activity.resultList.setListener(activity, activity.adapterItems);
          activity.resultAdapter =
              new FunPlayAdapter2(activity, activity.adapterItems, activity.resultList,
                  activity.locationMode);
          activity.resultList.setAdapter(activity.resultAdapter);
          activity.resultAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        break;
      default:
        // Any other mode fetches nothing in loadData and only refreshes an existing adapter.
        if (activity.resultAdapter != null) {
          activity.resultAdapter.notifyDataSetChanged();
        }
        break;
    }
  }

  @Override
  protected void onPreExecute() {
    // Every load starts by clearing loadFailed and showing the loading text, which replaces a
    // retry row left by an earlier failure.
    activity.loadFailed = false;
    activity.refreshText.setText(activity.getResources().getString(R.string.refreshstr));
    activity.dataLoadLayout.setVisibility(View.VISIBLE);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadData((String[]) params);
  }

  @Override
  protected void onPostExecute(Object o) {
    showData((String) o);
  }
}
