/*
 * Background task whose background step just returns its first argument. On the UI thread it stops
 * the result list's refresh and turns off pull loading and refreshing. For the text noresult, it
 * also shows the no-result message.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.R;

class SearchTask extends AsyncTask<String, Integer, String>
{
    final  SearchNewActivity activity;

    SearchTask(SearchNewActivity activity)
    {
        this.activity = activity;
    }

    protected String search(String... args)
    {
        return  args[0];
    }

    protected void showResult(String result)
    {
        activity.resultList.stopRefresh();
        activity.resultList.setPullLoadEnable(false);
        activity.resultList.setPullRefreshEnable(false);
        // Only the exact text noresult changes the empty-state views; any other result leaves them
        // untouched once paging is disabled.
        if(result.equals("noresult"))
        {
            activity.resultList.stopLoadMore();
                    activity.dataLoadLayout.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.refreshText.setVisibility(View.VISIBLE);
                    activity.refreshText.setText(activity.getResources().getString(R.string.search_no_rsult));
            return;
        }


    }

    @Override
    protected String doInBackground(String... args)
    {
        return search(args);
    }

    @Override
    protected void onPostExecute(String result)
    {
        showResult(result);
    }
}
