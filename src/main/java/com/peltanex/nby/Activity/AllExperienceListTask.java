/*
 * Background loader behind the full experience list, run with one mode string: "0" for the first
 * load, "-1" for a refresh and "1" for the next page. doInBackground adjusts the activity's paging
 * fields, calls its loadExperiences, records the refresh time and returns the mode. onPostExecute
 * then switches on that mode to rebind or notify the list adapter, unless errorCode is 1. The
 * activity's isLoading flag is set here and cleared after a refresh completes, and it keeps
 * refreshes from overlapping.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.peltanex.nby.adapter.ExperienceAdapter;
import com.peltanex.nby.Util.SharedDataUtil;

/**
 * 全部活动体验列表的数据加载、刷新和更新
 *
 */
class AllExperienceListTask extends  AsyncTask<String, Void, String> {
    final AllExperienceListActivity activity;

    AllExperienceListTask(AllExperienceListActivity allExperienceListActivity) {
        activity = allExperienceListActivity;
    }

    @Override
    protected void onPreExecute() {
    }

    protected String doInBackground(String... params) {
        String loadStatus = params[0];

        switch (loadStatus) {
            case "0":
                //初始化数据
                activity.loadExperiences();
                break;
            case "-1":
                //刷新页面数据
                if(!activity.isLoading) {

                    activity.isLoading = true;
                    activity.experiences = new ArrayList<>();
                    activity.loadedCount = 0;
                    activity.pageIndex = 0;
                    // After this line pageIndex and loadedCount are both 1 and pageCurrent is 1,
                    // so loading restarts from the first page with an empty list.
                    activity.loadedCount = ++activity.pageIndex;
                    activity.pageCurrent = 1;
                    activity.loadExperiences();
                }
                break;
            case "1":
                //加载页面数据
                activity.loadExperiences();
                break;

        }

        //存储刷新时间
        if (activity.pageCurrent <= 2) {
            Date  curDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String refreshTime = formatter.format(curDate);
            SharedDataUtil.putSharedData(activity, "FunPlayLastRefreshTime", refreshTime);
        }

        return params[0];
    }

    protected void onPostExecute(String loadStatus) {
        activity.listView.setPullLoadEnable(true);
        activity.listView.setPullRefreshEnable(true);
        // With errorCode 1 only the current adapter is notified; the loading layout stays and no
        // mode branch runs.
        if(activity.errorCode==1) {
           activity.adapter.notifyDataSetChanged();
        } else {
            activity.loadingLayout.setVisibility(View.GONE);
            switch (loadStatus) {
                case "0":
                    // experienceItems becomes the same list object as experiences, not a copy.
                    activity.experienceItems = activity.experiences;
                    if (activity.experienceItems != null) {
                        if (activity.experienceItems.size() != activity.adapter.getCount()) {
                            activity.adapter.notifyDataSetChanged();
                        }
                        try {
                            activity.listView.bindListener(activity, activity.experienceItems);
                            activity.adapter = new ExperienceAdapter(activity, activity.experienceItems, activity.listView);
                            activity.listView.setAdapter(activity.adapter);
                            activity.adapter.notifyDataSetChanged();
                            activity.adapter.notifyDataSetInvalidated();
                        } catch (Exception e) {
                        }
                    }
                    break;
                case "-1":
                    // A refresh result is applied only while isLoading is set, and clearing it
                    // here allows the next "-1" request to reload.
                    if (activity.isLoading) {
                        activity.experienceItems = activity.experiences;
                        if (activity.experienceItems != null) {
                            activity.adapter = new ExperienceAdapter(activity, activity.experienceItems, activity.listView);
                            activity.listView.setAdapter(activity.adapter);
                            activity.adapter.notifyDataSetChanged();
                            activity.adapter.notifyDataSetInvalidated();
                            activity.isLoading = false;
                            activity.onLoadComplete();
                        }
                    }
                    break;
                case "1":
                    activity.experienceItems = activity.experiences;
                    if (activity.experienceItems.size() != activity.adapter.getCount()) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.adapter.notifyDataSetInvalidated();
                    activity.onLoadComplete();
                    break;
                default:
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        // Hidden in every branch, including errorCode 1.
        activity.dataFrame.setVisibility(View.GONE);
    }
}
