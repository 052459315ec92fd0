/*
 * Opens CityActivity when the city title is tapped. Before that, it logs a "CityListliner" event
 * through CommonUtil.trackEvent with the page type and the stored uid.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

/** 城市标题点击监听器 */
class CityClickListener implements View.OnClickListener {
    final FunPlayFragment fragment;

    CityClickListener(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Falls back to an empty uid when none is stored, so the event is still sent.
        String uid = (String) fragment.userPrefs.get("uid", "");
        // A new map replaces fragment.statMap on each tap, so no earlier event fields are carried
        // over.
        fragment.statMap = new HashMap<>();
        fragment.statMap.put("type", "FunPlayFragment");
        fragment.statMap.put("userid", uid);
        CommonUtil.trackEvent(v.getContext(),"CityListliner",fragment.statMap);
        Intent intent = new Intent(fragment.getActivity(), CityActivity.class);
        fragment.startActivity(intent);
    }
}
