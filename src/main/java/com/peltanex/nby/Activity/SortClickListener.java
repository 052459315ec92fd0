/*
 * Handles a tap on the list bar's sort entry. It records a "streemListliner" event with the uid in
 * a fresh statMap, then opens SortDialogActivity with no extras, unlike the filter listener, which
 * passes the city name.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

class SortClickListener implements View.OnClickListener {
    final FunPlayFragment fragment;

    SortClickListener(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String userId = (String)this.fragment.userPrefs.get("uid", "");

        this.fragment.statMap = new HashMap();
        this.fragment.statMap.put("type", "FunPlayFragment");
        this.fragment.statMap.put("userid", userId);
        CommonUtil.trackEvent(v.getContext(), "streemListliner", this.fragment.statMap);

        Intent intent = new Intent(this.fragment.getActivity(), SortDialogActivity.class);
        this.fragment.startActivity(intent);
    }
}
