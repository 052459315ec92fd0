/*
 * Shows the detail screen for one experience. onCreate requests a window without a title bar,
 * inflates the layout, reads the ExpId extra, builds the data and views, then starts a
 * LoadClientIpTask. initData sets the list adapter over an empty Experience, so the list starts
 * blank while initViews shows the loading view. The back bar closes the screen and the share bar
 * hands the current experience to ShareDialogActivity. openImagePager opens ImagePagerActivity
 * through the context field that onCreate sets. CommonUtil analytics calls run on resume and on
 * pause, both with the same page tag.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.ExperienceListener;
import com.peltanex.nby.View.XListViewExperDetail;
import com.peltanex.nby.adapter.ExperienceDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ExperienceDetailActivity extends BaseActivity implements
		 View.OnClickListener, ExperienceListener {

	CircleImageView userPhoto;
	TextView userNameText, hitsText, timeText, activityText,
			sceneryText,introText;
	private LinearLayout backButton;
	LinearLayout shareButton,loadingView;
	FrameLayout dataLoadContainer;
	private RelativeLayout userBar,  timeBar;
	RelativeLayout activityBar,sceneryBar;
	XListViewExperDetail listView;
	HashMap nameViews;

	private int screenWidth;
	private PreferenceStore prefs;
	String userId, expName, expId;
	ExperienceDetailAdapter adapter;
	String cachedText = null;
	Experience experience;
	private Context context;
	ImageLoader imageCache;
	private String pageTag = "ExperienceDetailActivity";
	/**
	 * Created during field initialisation, before onCreate runs, and given this activity.
	 */
	ImageLoadCallback imageCallback = new ExperienceDetailImageCallback(this);

	/**
	 * One listener serves both the activity bar and the scenery bar; initViews attaches it to
	 * each.
	 */
	private View.OnClickListener barClickListener = new ExperienceDetailClickListener(this); 

	private void initData() {

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		CommonUtil.enableAnalytics(this);

		nameViews = new HashMap();
		screenWidth = DisplayUtil.getScreenWidth(this);
		prefs = PreferenceStore.create(this, "funplay_user");
		// Without a stored uid, userId is "" and the detail request sends userID "0".
		userId = prefs.get("uid", "").toString();
		imageCache = new ImageLoader();
		ArrayList items = new ArrayList();
		// The list must come from the inflated layout, so setContentView has to run first. Both
		// pull gestures are turned off here.
		listView = (XListViewExperDetail) this.findViewById(android.R.id.list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
        
		// The Experience starts with an empty node list, so the adapter is built over zero nodes
		// and the list shows nothing until the Experience is filled.
		experience= new Experience();
		experience.setNodes(items);		
		adapter = new ExperienceDetailAdapter(this, experience, listView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	final void openImagePager(int index, String[] imageUrls) {
		// Uses the context field, so it must run after onCreate has assigned it.
		Intent intent = new Intent(this.context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", index);
		this.context.startActivity(intent);
	}

	private void initViews() {
		userBar = (RelativeLayout) this.findViewById(R.id.bar_user_content);
		timeBar = (RelativeLayout) this.findViewById(R.id.bar_time_content);
		activityBar = (RelativeLayout) this
				.findViewById(R.id.bar_activity_content);
		activityBar.setOnClickListener(barClickListener);
		sceneryBar = (RelativeLayout) this
				.findViewById(R.id.bar_scenery_content);
		sceneryBar.setOnClickListener(barClickListener);
		userPhoto = (CircleImageView) this.findViewById(R.id.bar_user_photo);
		userNameText = (TextView) this.findViewById(R.id.bar_user_name);
		hitsText = (TextView) this.findViewById(R.id.bar_hits);
		timeText = (TextView) this.findViewById(R.id.bar_time);
		activityText = (TextView) this.findViewById(R.id.bar_activity);
		sceneryText = (TextView) this.findViewById(R.id.bar_scenery);
		introText = (TextView) this.findViewById(R.id.exp_detail_intro);
		loadingView=(LinearLayout) this.findViewById(R.id.detailload);
		loadingView.setVisibility(View.VISIBLE);
		backButton= (LinearLayout) this.findViewById(R.id.exp_detail_left_back);
		shareButton= (LinearLayout) this.findViewById(R.id.exp_detail_share);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		dataLoadContainer=(FrameLayout)this.findViewById(R.id.dataloadFragement);
	}

	private void shareExperience(Experience exp){
		android.content.Intent actionIntent = new android.content.Intent(this,
				ShareDialogActivity.class);
		Bundle passParam = new Bundle();
		// Title and Intro both carry exp.getIntro(). The share link is the detail URL from
		// UrlUtil, followed by the cover and the suffix !alist.
		passParam.putInt("ID", exp.getId());
		passParam.putString("Title", exp.getIntro());
		passParam.putString("Cover", exp.getCover());
		passParam.putString("Intro", exp.getIntro());
		passParam.putString("Type", "detail");
		passParam.putString("actionUrl",  UrlUtil.buildHttpUrl(
				"detail", true)+exp.getCover() + "!alist");
		passParam.putByteArray("imageByte", null);
		// This second put replaces the "detail" value written above, so the dialog receives Type
		// "ExpDetail".
		passParam.putString("Type", "ExpDetail");
		actionIntent.putExtra("funpalydetail", passParam);
		// The bundle travels under the key funpalydetail, with request code 0.
		this.startActivityForResult(actionIntent, 0);
	}
	@Override
	public void onRefresh() {
		// Pull gestures are disabled in initData, so these callbacks only close any refresh or
		// load-more indicator.
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	@Override
	public void onLoadMore() {
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
     	case R.id.exp_detail_left_back:
     		this.finish();
     		break;
     		case R.id.exp_detail_share:
     		shareExperience(experience);
     		break;
     	default:
     		break;
		}	
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which fixes the order of these
		// two calls.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_experience_detail);
		Intent intent = this.getIntent();
		// expId is null when the launching intent has no ExpId extra.
		expId = intent.getStringExtra("ExpId");
		context = this;
		// initData runs before initViews, and both need the layout set above. context must be set
		// before openImagePager can be used.
		initData();
		initViews();
		// The task receives this activity and a single empty-string argument.
		LoadClientIpTask task = new LoadClientIpTask(this); 
		task.execute(new String[] { "" });
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.setAnalyticsUser(this.pageTag, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(this.pageTag, this);
	}
}
