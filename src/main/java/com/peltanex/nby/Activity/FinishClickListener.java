/*
 * Closes the FunPlaceMap screen it was built with, calling finish() on any click.
 */
package com.peltanex.nby.Activity;

import android.view.View;

// 关闭页面监听器
class FinishClickListener implements View.OnClickListener {

    FunPlaceMap activity;

    FinishClickListener(FunPlaceMap activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
        activity.finish();
	}

}
