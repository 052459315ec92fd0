/*
 * Runs a FunPlay list load as an AsyncTask for FunPlayFragment, then rebinds its list. The mode
 * string in params[0] chooses the path: "1" and "0" call reloadData, while "-1" resets resultList,
 * counters and paging before reloading. The same string is handed to showFunPlays, which copies
 * resultList into dataList and updates or replaces the FunPlayAdapter according to the mode. The
 * fragment's cityRequested and firstLoad flags carry state between runs, and errorCode decides
 * whether the list is rebound at all.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.adapter.FunPlayAdapter;

import java.util.ArrayList;
import java.util.Date;

/** 玩乐异步加载任务 */
class FunPlayLoadTask extends AsyncTask {
    final FunPlayFragment fragment;

    FunPlayLoadTask(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast to String[] only succeeds when execute is given a String[] as its argument
        // array.
        return loadFunPlays((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFunPlays((String) result);
    }

    @Override
    protected void onPreExecute() {
        // For the location type, no loading text or overlay is shown. Otherwise the overlay
        // appears only when loadMoreRequested is false; fragment.type must be non-null for this
        // check.
        if (!fragment.type.equals("location")) {
            fragment.refreshText.setText(fragment.getActivity().getResources().getString(R.string.refreshstr));
            if (!fragment.loadMoreRequested) {
                fragment.dataLoadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 加载玩乐 */
    protected String loadFunPlays(String... params) {
        switch (params[0]) {
            case "1":// 加载更多
                fragment.reloadData();
                break;
            case "0":// 加载未改变数据
                fragment.reloadData();
                break;
            case "-1":
                // cityRequested blocks a second restart until showFunPlays clears it after "-1" or
                // an error.
                if (!fragment.cityRequested) {// 改变数据加载
                    fragment.cityRequested = true;
                    fragment.resultList = new ArrayList<>();
                    fragment.totalCount = 0;
                    // The static sequence is reset and then incremented, so both it and totalCount
                    // start at 1 for the new data set.
                    FunPlayFragment.sequence = 0;
                    FunPlayFragment.sequence += 1;
                    fragment.totalCount = FunPlayFragment.sequence;

                    fragment.pageNumber = 1;
                    fragment.reloadData();

                }
                break;
        }
        // Pages 1 and 2 save the formatted current time under FunPlayLastRefreshTime; from page 3
        // on, the saved time is kept.
        if (fragment.pageNumber <= 2) {
            Date date = new Date();
            // The time is stored only when AppInfoUtil.formatDateTime returns a non-null string.
            if (date != null && AppInfoUtil.formatDateTime(date) != null)
                SharedDataUtil.putSharedData(fragment.getActivity(),
                        "FunPlayLastRefreshTime", AppInfoUtil
                                .formatDateTime(date));
        }
        // Returning the mode unchanged lets onPostExecute pick the display path that matches this
        // load.
        return params[0];
    }

    /** 显示玩乐 */
    protected void showFunPlays(String result) {
        fragment.listView.setPullLoadEnable(true);
        fragment.listView.setPullRefreshEnable(true);
        // After an error the loading overlay stays and only the adapter is notified.
        if (fragment.errorCode == 0) {
            fragment.dataLoadLayout.setVisibility(View.GONE);
            switch (result) {
                case "1":// 加载更多
                    fragment.dataList = fragment.resultList;
                    if (fragment.dataList.size() != fragment.adapter.getCount())
                        fragment.adapter.notifyDataSetChanged();
                    fragment.adapter.notifyDataSetChanged();
                    fragment.adapter.notifyDataSetInvalidated();
                    // firstLoad is cleared by the locate and relocate click listeners. The first
                    // successful result after that calls finishRefresh once and sets the flag.
                    if (!fragment.firstLoad) {
                        fragment.finishRefresh();
                        fragment.firstLoad = true;
                    }
                    break;
                case "0":// 加载未改变数据
                    // Exceptions while rebinding are swallowed, leaving the previous adapter in
                    // place.
                    try {
                        fragment.dataList = fragment.resultList;
                        if (fragment.dataList.size() != fragment.adapter.getCount())
                            fragment.adapter.notifyDataSetChanged();
                        fragment.listView.setActionListener(fragment, fragment.dataList);
                        fragment.adapter = new FunPlayAdapter(fragment.getActivity(), fragment.dataList,
                                fragment.listView, fragment.locationMode);
                        fragment.listView.setAdapter(fragment.adapter);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.adapter.notifyDataSetInvalidated();
                    } catch (Exception e) {
                    }
                    break;
                case "-1":// 改变数据加载
                    if (fragment.cityRequested) {
                        fragment.dataList = fragment.resultList;
                        if (fragment.dataList != null) {
                            fragment.adapter = new FunPlayAdapter(fragment.getActivity(),
                                    fragment.dataList, fragment.listView, fragment.locationMode);
                            if (fragment.dataList.size() != fragment.adapter.getCount()) {
                                fragment.listView.setAdapter(fragment.adapter);
                                fragment.adapter.notifyDataSetChanged();
                            }
                            fragment.listView.setAdapter(fragment.adapter);
                            fragment.adapter.notifyDataSetChanged();
                            fragment.adapter.notifyDataSetInvalidated();
                            // Clearing cityRequested here, and in the error branch, lets the next
                            // "-1" reset the data again. If dataList is null, the flag stays set.
                            fragment.cityRequested = false;
                            if (!fragment.firstLoad) {
                                fragment.finishRefresh();
                                fragment.firstLoad = true;
                            }
                        }
                    }
                    break;
                // Other modes only notify an existing adapter, and a null adapter is left alone.
                default:// 上次刷新成功
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            // The adapter must already exist here, because it is used without a null check.
            fragment.adapter.notifyDataSetChanged();
            fragment.cityRequested = false;
        }
        // firstLoad ends true after every run, including errors and the default path.
        fragment.firstLoad = true;
    }
}
