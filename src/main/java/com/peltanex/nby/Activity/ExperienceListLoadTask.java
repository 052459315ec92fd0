/*
 * Runs a list load for ActivityExperienceListActivity as an AsyncTask, then refreshes its list
 * view. The first parameter is a mode string: "1" and "0" call activity.loadData directly, while
 * "-1" first resets experiences, counters and paging, guarded by the loading flag. The same string
 * is returned from the background step and selects how onPostExecute rebinds the adapter to the
 * experiences list. All state lives on the activity's fields, and each AsyncTask instance can be
 * executed only once.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.adapter.ExperienceAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** 生活体验异步加载任务 */
class ExperienceListLoadTask extends AsyncTask {
    final ActivityExperienceListActivity activity;

    ExperienceListLoadTask(ActivityExperienceListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast to String[] only succeeds when execute is given a String[] as its argument
        // array.
        return loadExperiences((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showExperiences((String) result);
    }

    @Override
    protected void onPreExecute() {
        activity.refreshText.setText(activity.getResources().getString(R.string.refreshstr));
        activity.dataLoadLayout.setVisibility(View.VISIBLE);
    }

    /** 加载生活体验 */
    protected String loadExperiences(String... params) {
        // params[0] must be present. An unmatched mode skips all loading but still runs the
        // timestamp step and reaches the default branch of showExperiences.
        switch (params[0]) {
            case "1":// 加载更多
                activity.loadData();
                break;
            case "0":// 加载未改变数据
                activity.loadData();
                break;
            case "-1":
                // loading stays true from here until showExperiences handles "-1", so a second
                // "-1" arriving meanwhile does no reset and no load.
                if (!activity.loading) {// 改变数据加载
                    activity.loading = true;
                    activity.experiences = new ArrayList<>();
                    activity.loadedCount = 0;
                    // The shared static counter is cleared and then incremented, leaving both it
                    // and loadedCount at 1 for the new data set.
                    ActivityExperienceListActivity.instanceCount = 0;
                    ActivityExperienceListActivity.instanceCount += 1;
                    activity.loadedCount = ActivityExperienceListActivity.instanceCount;

                    activity.pageCurrent = 1;
                    activity.loadData();

                }
                break;
        }
        // Only the first two pages record a refresh time. For pageCurrent 1 or 2, the current time
        // is stored as yyyy-MM-dd HH:mm:ss under FunPlayLastRefreshTime; from page 3 on, the
        // stored value is kept.
        if (activity.pageCurrent <= 2) {
            Date date = new Date();
            SimpleDateFormat dateformat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SharedDataUtil.putSharedData(activity,
                    "FunPlayLastRefreshTime",
                    dateformat.format(date));
        }
        return params[0];
    }

    /** 显示生活体验 */
    protected void showExperiences(String result) {
        activity.listView.setPullLoadEnable(true);
        activity.listView.setPullRefreshEnable(true);
        // An errorState of 1 keeps the loading overlay visible and only notifies the existing
        // adapter, which must already exist because no null check is made.
        if (activity.errorState != 1) {
            activity.dataLoadLayout.setVisibility(View.GONE);
            switch (result) {
                case "1":// 加载更多
                    // Load-more keeps the current adapter object and only repoints adapterItems
                    // before notifying.
                    activity.adapterItems = activity.experiences;
                    if (activity.adapterItems.size() != activity.adapter.getCount())
                        activity.adapter.notifyDataSetChanged();
                    activity.adapter.notifyDataSetChanged();
                    activity.adapter.notifyDataSetInvalidated();
                    activity.refreshList();
                    break;
                case "-1":// 改变数据加载
                    // Only a run that found loading set rebuilds the adapter here. It then clears
                    // loading so the next "-1" can reset again; a null list leaves loading set.
                    if (activity.loading) {
                        activity.adapterItems = activity.experiences;
                        if (activity.adapterItems != null) {
                            if (activity.adapterItems.size() != activity.adapter.getCount())
                                activity.adapter.notifyDataSetChanged();
                            activity.adapter = new ExperienceAdapter(
                                    activity,
                                    activity.adapterItems, activity.listView);
                            activity.listView.setAdapter(activity.adapter);
                            activity.adapter.notifyDataSetChanged();
                            activity.adapter.notifyDataSetInvalidated();
                            activity.loading = false;
                            activity.refreshList();
                        }
                    }
                    break;
                case "0":// 加载未改变数据
                    activity.adapterItems = activity.experiences;
                    if (activity.adapterItems != null) {
                        if (activity.adapterItems.size() != activity.adapter.getCount())
                            activity.adapter.notifyDataSetChanged();
                        // Any exception while binding the listener or building the adapter is
                        // swallowed, leaving the list as it was.
                        try {
                            activity.listView.bindListener(activity,
                                    activity.adapterItems);
                            activity.adapter = new ExperienceAdapter(
                                    activity,
                                    activity.adapterItems, activity.listView);
                            activity.listView.setAdapter(activity.adapter);
                            activity.adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                    break;
                default:
                    if (activity.adapter != null)
                        activity.adapter.notifyDataSetChanged();
                    break;
            }
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // dataFrame is hidden in every outcome, error or not.
        activity.dataFrame.setVisibility(View.GONE);
    }
}
