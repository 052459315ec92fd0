/*
 * Handles a tap on the list bar's filter entry. It logs a "CityListliner" event tagged with the
 * uid from the fragment's user store, then opens FiltrateDialogActivity with the fragment's
 * current cityName as the "cityName" extra.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

class CityFilterClickListener implements View.OnClickListener {
    final FunPlayFragment fragment;

    CityFilterClickListener(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String userId = (String)this.fragment.userPrefs.get("uid", "");

        // A fresh map replaces the fragment's shared statMap on every click, so no keys from an
        // earlier event carry over.
        this.fragment.statMap = new HashMap();
        this.fragment.statMap.put("type", "FunPlayFragment");
        this.fragment.statMap.put("userid", userId);
        CommonUtil.trackEvent(v.getContext(), "CityListliner", this.fragment.statMap);

        Intent intent = new Intent(this.fragment.getActivity(), FiltrateDialogActivity.class);
        intent.putExtra("cityName", this.fragment.cityName);
        this.fragment.startActivity(intent);
    }
}
