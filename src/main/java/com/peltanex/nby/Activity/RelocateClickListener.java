/*
 * On a tap of the data-load area after locating failed, resets the fragment to location state 0.
 * It clears firstLoad so the next successful load calls finishRefresh, then retries locating.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

/** 定位失败点击刷新监听器 */
class RelocateClickListener implements View.OnClickListener {
    final FunPlayFragment fragment;

    RelocateClickListener(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.dataloadRela:
                fragment.showLocationState(0);
                fragment.firstLoad = false;
                // A non-null client that reports isStarted is asked for a new fix; otherwise
                // startLocation sets location running again.
                if (fragment.locationClient != null && fragment.locationClient.isStarted()) {
                    fragment.locationClient.requestLocation();// Client重新请求定位信息
                } else {
                    fragment.startLocation();// Client启动定位
                }
                break;
        }
    }
}
