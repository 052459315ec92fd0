/*
 * Start-button handler on the last guide page: it clears the first-launch flag, then opens the
 * main screen.
 */
package com.peltanex.nby.adapter;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    GuideStartClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.markFirstInDone();

        this.adapter.openMainTab();
    }
}
