/*
 * Lets the user pick one of eight list orders and stores the choice as a short code under
 * "OrderBy" in the "funplay_FunpLayParams" preference store. initViews finds every row, hides the
 * nearest row when the stored "Type" is "city", then highlights the stored order. Each row tap
 * greys all eight labels, colors the tapped one and writes its code at once. Because the code is
 * saved on every tap, closing the dialog keeps the last choice, and submit only opens
 * MainTabActivity.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.PreferenceStore;

public class SortDialogActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout closeLayout;
	private LinearLayout begunOrderLayout;
	private LinearLayout newOrderLayout;
	private LinearLayout doneOrderLayout;
	private LinearLayout hotestOrderLayout;
	private LinearLayout nearestOrderLayout;
	private LinearLayout defaultOrderLayout;
	private LinearLayout costHighToLowLayout;
	private LinearLayout costLowToHighLayout;
	private TextView defaultOrderView;
	private TextView nearestOrderView;
	private TextView hotestOrderView;
	private TextView doneOrderView;
	private TextView newOrderView;
	private TextView begunOrderView;
	private TextView costHighToLowView;
	private TextView costLowToHighView;
	private Button resetButton;
	private Button submitButton;
	



	/**
	 * Analytics page name used in onResume and onPause.
	 */
	private String pageName = "SortDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_sort_dialog);
        CrashHandler.getInstance().init(this);
        com.umeng.a.b_2.b(false);
		CommonUtil.enableAnalytics(this);
		initViews();
	}


	@SuppressWarnings("deprecation")
	private void initViews(){
	  // Must be set before the Type check and showSelectedOrder read it.
	  paramsStore = PreferenceStore.create(this, "funplay_FunpLayParams");
	  activity = this;
	  closeLayout = ((LinearLayout)findViewById(R.id.closedialog));
	  closeLayout.setOnClickListener(this);
	  begunOrderLayout = ((LinearLayout)findViewById(R.id.begun_order));
	  begunOrderLayout.setOnClickListener(this);
	  newOrderLayout = ((LinearLayout)findViewById(R.id.new_order));
	  newOrderLayout.setOnClickListener(this);
	  doneOrderLayout = ((LinearLayout)findViewById(R.id.done_order));
	  doneOrderLayout.setOnClickListener(this);
	  hotestOrderLayout = ((LinearLayout)findViewById(R.id.hotest_order));
	  hotestOrderLayout.setOnClickListener(this);
	  nearestOrderLayout = ((LinearLayout)findViewById(R.id.nearest_order));
	  nearestOrderLayout.setOnClickListener(this);
	  costLowToHighLayout = ((LinearLayout)findViewById(R.id.cost_lowtohigh_order));
	  costLowToHighLayout.setOnClickListener(this);
	  costHighToLowLayout = ((LinearLayout)findViewById(R.id.cost_hightolow_order));
	  costHighToLowLayout.setOnClickListener(this);
	  // SplashActivity.startMain stores "location" under Type, so after a normal launch the
	  // nearest row is visible unless "city" was stored later.
	  if(paramsStore.get("Type", "").toString().equals("city")){
		  nearestOrderLayout.setVisibility(LinearLayout.GONE);
	  }else{
		  nearestOrderLayout.setVisibility(LinearLayout.VISIBLE);
	  }
	  defaultOrderLayout = ((LinearLayout)findViewById(R.id.default_order));
	  defaultOrderLayout.setOnClickListener(this);
	  defaultOrderView = ((TextView)findViewById(R.id.default_order_view));
	  nearestOrderView = ((TextView)findViewById(R.id.nearest_order_view));
	  hotestOrderView = ((TextView)findViewById(R.id.hotest_order_view));
	  doneOrderView = ((TextView)findViewById(R.id.done_order_view));
	  newOrderView = ((TextView)findViewById(R.id.new_order_view));
	  begunOrderView = ((TextView)findViewById(R.id.begun_order_view));
	  costLowToHighView = ((TextView)findViewById(R.id.cost_lowtohigh_view));
	  costHighToLowView = ((TextView)findViewById(R.id.cost_hightolow_view));
	  resetButton = ((Button)findViewById(R.id.sort_reset));
	  resetButton.setOnClickListener(this);
	  submitButton = ((Button)findViewById(R.id.sort_submit));
	  submitButton.setOnClickListener(this);
	  // Runs last because it colors labels found above.
	  showSelectedOrder();
	}
	/**
	 * Colors the label whose code is stored. An empty or unknown code, such as "" on first use,
	 * colors the default label and stores "mr", so the stored value becomes a known code.
	 */
	private void showSelectedOrder(){
		String localString = paramsStore.get("OrderBy", "").toString();
		switch (localString) {
			case "mr":
				defaultOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			case "zj":
				nearestOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			case "djl":
				hotestOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			case "js":
				doneOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			case "tj":
				newOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			case "ks":
				begunOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			case "chl":
				costHighToLowView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			case "clh":
				costLowToHighView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			default:
				defaultOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "mr");
				break;
		}
	}
	/**
	 * Sets all eight labels to grey, so coloring one label afterwards leaves exactly one
	 * highlighted.
	 */
	private void resetOrderColors(){
		defaultOrderView.setTextColor(getResources().getColor(R.color.C666));
		nearestOrderView.setTextColor(getResources().getColor(R.color.C666));
		hotestOrderView.setTextColor(getResources().getColor(R.color.C666));
		doneOrderView.setTextColor(getResources().getColor(R.color.C666));
		newOrderView.setTextColor(getResources().getColor(R.color.C666));
		begunOrderView.setTextColor(getResources().getColor(R.color.C666));
		costHighToLowView.setTextColor(getResources().getColor(R.color.C666));
		costLowToHighView.setTextColor(getResources().getColor(R.color.C666));
	}
	@Override
	public void onClick(View paramView){
		switch (paramView.getId()) {
			case R.id.closedialog:
				finish();
				break;
			// Same effect as tapping the default row.
			case R.id.sort_reset:
				resetOrderColors();
				paramsStore.put("OrderBy", "mr");
				defaultOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				break;
			// Writes nothing, since the order was stored on the tap; it starts MainTabActivity
			// with path "0" and closes the dialog.
			case R.id.sort_submit:
				Intent localIntent = new Intent(this, MainTabActivity.class);
				localIntent.putExtra("path", "0");
				startActivity(localIntent);
				finish();
				break;
			// Each row case follows one pattern: grey all, color its own label, store its code.
			// Adding an order means a layout row, a label, a case here and a case in
			// showSelectedOrder.
			case R.id.default_order:
				resetOrderColors();
				defaultOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "mr");
				break;
			case R.id.nearest_order:
				resetOrderColors();
				nearestOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "zj");
				break;
			case R.id.hotest_order:
				resetOrderColors();
				hotestOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "djl");
				break;
			case R.id.done_order:
				resetOrderColors();
				doneOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "js");
				break;
			case R.id.new_order:
				resetOrderColors();
				newOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "tj");
				break;
			case R.id.begun_order:
				resetOrderColors();
				begunOrderView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "ks");
				break;
			case R.id.cost_lowtohigh_order:
				resetOrderColors();
				costLowToHighView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "clh");
				break;
			case R.id.cost_hightolow_order:
				resetOrderColors();
				costHighToLowView.setTextColor(getResources().getColor(R.color.custom_theme_color));
				paramsStore.put("OrderBy", "chl");
				break;
			default:
				break;
		}
	}
	private Activity activity;
	/**
	 * Set in initViews; declaring it after the methods makes no difference in Java.
	 */
	private PreferenceStore paramsStore;
	
    /**
     * Only calls super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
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
