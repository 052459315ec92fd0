/*
 * Shows the user agreement screen with its title taken from a string resource, and closes it when
 * the back area is tapped. Analytics are started and ended in the resume and pause callbacks.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;
	private LinearLayout backLayout;
	private String pageName = "UserAgreementActivity";
	private Context context; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_user_agreement);
        this.context = this;
        CrashHandler.getInstance().init(this);
		CommonUtil.enableAnalytics(this);
		initViews();
	}
	
	private void initViews(){
		titleView = ((TextView)findViewById(R.id.logintitlename));
	    titleView.setText(this.getResources().getString(R.string.user_agreement));
	    backLayout = ((LinearLayout)findViewById(R.id.loginleftLinner));
	    backLayout.setOnClickListener(this);
	}
	
	@Override
	 public void onClick(View paramView){
	  // Only the back area is handled; any other ID is ignored.
	  switch (paramView.getId()){
	  case R.id.loginleftLinner:
	    finish();
	    return;
	  }
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.initAnalytics(pageName, this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.setAnalyticsUser(pageName, this);
    }
}
