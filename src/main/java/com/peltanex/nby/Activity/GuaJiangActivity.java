/*
 * Shows the activity_gua_jiang layout and adds no behaviour of its own beyond BaseActivity.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;

import com.peltanex.nby.R;

public class GuaJiangActivity extends BaseActivity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gua_jiang);

	}

}
