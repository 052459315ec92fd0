/*
 * Handles taps on the FunPlay page header and reload area, choosing the action by view id. The
 * city, sort and filter items each log an event with the page type and stored uid, then open their
 * activity; the filter also passes the fragment's cityName. The search item opens
 * SearchNewActivity with a Type extra. The reload area logs an event and calls
 * fragment.reloadData.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

class FunPlayClickListener implements View.OnClickListener {
    final FunPlayFragment fragment;

    FunPlayClickListener(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Falls back to an empty uid when none is stored. The value is read before the switch, so
        // it is read even for ids that match no case.
        String uid = (String) fragment.userPrefs.get("uid", "");
        switch (v.getId()) {
            case R.id.cityLinear:// 切换城市
                // Each logging case builds a fresh statMap on the fragment before tracking, so no
                // fields leak from one event to the next.
                fragment.statMap = new HashMap<>();
                fragment.statMap.put("type", "FunPlayFragment");
                fragment.statMap.put("userid", uid);
                CommonUtil.trackEvent(v.getContext(),"CityListliner",fragment.statMap);
                Intent intent = new Intent(fragment.getActivity(), CityActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.sort_linear:// 排序
                fragment.statMap = new HashMap<>();
                fragment.statMap.put("type", "FunPlayFragment");
                fragment.statMap.put("userid", uid);
                CommonUtil.trackEvent(v.getContext(),"streemListliner",fragment.statMap);
                intent = new Intent(fragment.getActivity(), SortDialogActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.filter_linear:// 筛选
                fragment.statMap = new HashMap<>();
                fragment.statMap.put("type", "FunPlayFragment");
                fragment.statMap.put("userid", uid);
                CommonUtil.trackEvent(v.getContext(),"CityListliner",fragment.statMap);
                intent = new Intent(fragment.getActivity(), FiltrateDialogActivity.class);
                intent.putExtra("cityName", fragment.cityName);
                fragment.startActivity(intent);
                break;
            case R.id.fun_paly_title_search:
                Intent searchIntent=new Intent(v.getContext(),SearchNewActivity.class);
                searchIntent.putExtra("Type","location_category_keyword");
                ((Activity)v.getContext()).startActivity(searchIntent);
                break;
            case R.id.dataloadRela:// 重新请求
                fragment.statMap = new HashMap<>();
                fragment.statMap.put("type", "FunPlayFragment");
                fragment.statMap.put("userid", uid);
                CommonUtil.trackEvent(v.getContext(),"dataloadRela",fragment.statMap);
                fragment.reloadData();
                // After requesting the reload, the area is made unclickable, so further taps are
                // ignored unless it is made clickable again.
                fragment.dataLoadLayout.setClickable(false);
                break;
        }
    }
}
