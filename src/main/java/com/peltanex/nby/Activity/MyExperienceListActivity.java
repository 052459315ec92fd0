/*
 * Activity that lists the signed-in user's experiences, merging rows from a local database with
 * pages fetched from a signed server request. onCreate runs checkLogin, initViews and setupList in
 * that order; setupList counts local rows, binds the adapter to displayList and calls loadData,
 * which picks local or server loading by starting MyExperienceListLoadTask with two string
 * arguments. The server path goes discoveryLoading, loadserver, retriveserverdata: it parses the
 * "Experiences" array into localList, then starts MyExperienceListStopTask, or sets problemID and
 * posts errorRunnable on failure. onActivityResult patches displayList when a child screen
 * returns.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.View.SearchLoadListener;
import com.peltanex.nby.View.XListViewExperience;
import com.peltanex.nby.adapter.ExperienceListAdapter;
import com.peltanex.nby.service.ExperienceNodeDao;
import com.peltanex.nby.service.PlaceExperienceDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExperienceListActivity extends BaseActivity implements View.OnClickListener,SearchLoadListener{
	
	private Context mContext;
	private TextView titleTextView;
	private LinearLayout backLinear;
	private String activityname = "MyExperienceListActivity";
	static int counter = 0;
	
	//无数据提示
	FrameLayout dataLoadFLayout;// 数据加载中的等待框和文本对应的Layout
	private TextView dataloadTextView;// 显示加载结果
	RelativeLayout loadingbar_relativeLayout;
	private ProgressBar progressBar;// 刷新数据中的进度条
	XListViewExperience listView;
	ExperienceListAdapter adapter;
	/**
	 * localList collects experiences merged from server pages, matched by server ID in loadserver;
	 * displayList is the list the adapter shows.
	 */
	List localList = new ArrayList<Experience>();
	List displayList = new ArrayList<Experience>();
	/**
	 * The no-argument Handler binds to the thread that builds the activity, so runnables posted
	 * from loadserver run on that thread.
	 */
	private Handler handler = new Handler();

	// 显示加载效果的参数改变事件
	final void discoveryDataLoad(int i) {
		switch (i) {
		case 0:
			// 开始...
			dataloadTextView.setText(getResources().getString(R.string.refreshstr));
			break;
		case 1:
			//请求服务器错误...
			loadingbar_relativeLayout.setVisibility(View.VISIBLE);
			dataloadTextView.setText(getResources().getString(R.string.loading_error));
			loadingbar_relativeLayout.setOnClickListener(new ErrorReloadClickListener(this));
			break;
		case 2:
			loadingbar_relativeLayout.setVisibility(View.VISIBLE);
			dataloadTextView.setText(getResources().getString(R.string.loading_error));
			loadingbar_relativeLayout.setOnClickListener(new DiscoveryReloadClickListener(this));
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * 检查是否登录,不是就跳到登录页面
	 */
	private void checkLogin() {
		CrashHandler.getInstance().init(this);
		mContext = this;
		//启动统计
		CommonUtil.enableAnalytics(this);
		
		// The DAOs and prefStore are created here, so checkLogin must run before setupList, which
		// reads experienceDao.
		experienceDao = new PlaceExperienceDao(this);
		userDao = new ExperienceNodeDao(this);
		prefStore = PreferenceStore.create(this, "funplay_user");
		uid = (String) prefStore.get("uid", "");
		// With no stored uid, LoginActivity is started, but this activity is not finished and
		// onCreate goes on to build the list.
		if (uid == null || uid.equals("")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.aboutustitlename);
		titleTextView.setText(getResources().getString(R.string.exp_my_exp_title));
		backLinear = (LinearLayout) findViewById(R.id.about_us_left_Linear);
		backLinear.setOnClickListener(this);
		dataLoadFLayout = (FrameLayout) findViewById(R.id.dataloadRelaFrameLayout);
		dataloadTextView = (TextView) findViewById(R.id.refreshdataTextStr);
		loadingbar_relativeLayout = (RelativeLayout) findViewById(R.id.dataloadRela);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	}
	/**
	 * 设置列表
	 */
	private void setupList() {
		count = (int) experienceDao.getCount();
		// Both branches round down to whole pages: count 65 with pageSize 30 gives (65-5)/30 = 2,
		// and count 60 gives 60/30 = 2; a partial last page is not counted.
		if(count%pageSize==0){
			totalPages = count/pageSize;
		}else{
			totalPages = (count - count%pageSize)/pageSize;
		}	
		listView = (XListViewExperience) findViewById(android.R.id.list);
		// 设置是否可以ListView加载更多
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
			
		// The adapter is handed displayList itself, so edits to displayList followed by
		// notifyDataSetChanged show in the list.
		adapter = new ExperienceListAdapter(this, displayList,listView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		loadData();

	}
	/**
	 * Examples with pageSize 30: count 0 asks the server; count 30 loads locally; count 12 with an
	 * empty localList starts a local task and a server task together; count 65 (totalPages 2)
	 * loads locally while loadedPages is below 2, then asks the server for more.
	 */
	private void loadData() {
		// 0是刷新，1是加载更多
		//加入数据库加载
		if (count==0) {// 如果数据库是空的，刷新和加载更多都从服务器读取数据
			new MyExperienceListLoadTask(this).execute("0", "0");
		} else if (count == pageSize) {// 如果数据库刚好只有一页
			new MyExperienceListLoadTask(this).execute("0", "local");
		} else if (count<pageSize) {// 如果数据库小于一页
			if(localList.size()==0){
				new MyExperienceListLoadTask(this).execute("0", "local");// 加载本地数据库整个数据
				new MyExperienceListLoadTask(this).execute("0", "0");
			} else {
				new MyExperienceListLoadTask(this).execute("1", "0");
			}			
		} else if (count > pageSize) {// 如果数据库大于一页
				if (loadedPages <  totalPages) {// count/pageSize
					new MyExperienceListLoadTask(this).execute("0", "local");// 加载本地数据库整个数据
				} else if (loadedPages == totalPages && count%pageSize==0) {// 整除的时候，加载服务器
					new MyExperienceListLoadTask(this).execute("1", "0");
				} else {
					new MyExperienceListLoadTask(this).execute("1", "0");
				}
		}
	}
	
	
	private String uid;
	
	Runnable errorRunnable = new ExperienceLoadRunnable(this);
	Runnable internetSettingRunnable = new ExperienceNetworkCheckRunnable(this);
	PlaceExperienceDao experienceDao;
	private ExperienceNodeDao userDao;
	private PreferenceStore prefStore;
	HashMap<String,String> map;
	boolean flag = false;
	int pageCurrent = 1;
	int pageSize = 30;
	private int listSize = 0;
	private int informLength = 0;
	int loadedPages = 0;
	private int totalPages = 0;
	private int count = 0;
	int problemID = 0;
	int itemCount = 0;

	/**
	 * When the network is up, loadserver runs on the calling thread and waits for the request to
	 * return; otherwise the network-check runnable is started on a new thread.
	 */
	final void discoveryLoading() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadserver();
		} else {
			new Thread(internetSettingRunnable).start();
		}

	}
	
	/**加载服务器方法
	 * 
	 */
	private void loadserver() {
		// An empty response sets problemID 5; a non-success message or any JSON error sets
		// problemID 1; each case posts errorRunnable through handler.
		try {
			String response = retriveserverdata();
			if(TextUtils.isEmpty(response)){
				problemID = 5;
				handler.post(errorRunnable);
			}else {
				JSONObject jObject = new JSONObject(response);
				// get throws JSONException if "Message" or "Experiences" is missing, which the
				// catch below turns into problemID 1.
				if (jObject.get("Message").equals("成功")) {
					JSONArray jsarry = new JSONArray(jObject.get("Experiences").toString());
					if (jsarry.length() > 0) {
						// pageCurrent advances only for a non-empty page, so the next request asks
						// for the following page; an empty page leaves it and ends with "no".
						pageCurrent++;
						informLength = jsarry.length();
						for (int i = 0; i < informLength; i++) {
							// itemCount counts every parsed item across all pages.
							itemCount++;
							JSONObject jo = jsarry.getJSONObject(i);
							Experience experience = new Experience();
							experience.setId(jo.getInt("ID"));
							experience.setIntro(jo.getString("intro"));
							experience.setAddTime(jo.getString("AddTimeString").toString());
							experience.setNickname(jo.getString("Nickname"));
							experience.setUserPhoto(jo.getString("UserPhoto"));
							experience.setCover(jo.getString("Cover"));
							experience.setState(jo.getInt("State"));
							// Items built from the server are marked with isWeb 1.
							experience.setIsWeb(1);
							
							Experience dummy = new Experience();
							boolean needToSearchList = true;
							int index  = 0;
							// 取列表中最后一个服务器ID相同的条目
							 for (int ii = 0; ii < localList.size(); ii++) {	
								 Experience candidate = ((Experience) (localList.get(ii)));
								 if((candidate.getId() != 0)&&(candidate.getId() ==experience.getId())){
									 needToSearchList = false;
						 			 index = ii;
						 			 dummy = candidate;
						 		}
							}
							 // With no match the server item is appended as a new entry.
							 if(needToSearchList)
							 {
								 localList.add(experience);
							 
							 }else{
								 Date time2 = AppInfoUtil.parseDateTime(((Experience) localList.get(index)).getEditTime());
							 	 Date time1 = AppInfoUtil.parseDateTime(dummy.getEditTime());
							 	 if (time2.before(time1)) {
								 ((Experience) (localList.get(index)))
											.setEditTime(dummy.getEditTime());
								 ((Experience) (localList.get(index)))
											.setAddTime(dummy.getAddTime());			
								 ((Experience) (localList.get(index)))
											.setCover(dummy.getCover());				
								 ((Experience) (localList.get(index)))
											.setIntro(dummy.getIntro());
								 ((Experience) (localList.get(index)))
											.setIntro(dummy.getIntro());
								 ((Experience) (localList.get(index)))
											.setId(dummy.getId());
								 ((Experience) (localList.get(index)))
											.setState(dummy.getState());
								 ((Experience) (localList.get(index)))
											.setIsWeb(0);
								 ((Experience) (localList.get(index)))
								 			.setLocalId(dummy.getLocalId());
							 	} else if (!time2.after(time1)) {
								 ((Experience) (localList.get(index)))
								 			.setEditTime(experience.getEditTime());
								 ((Experience) (localList.get(index)))
											.setAddTime(experience.getAddTime());		
								 ((Experience) (localList.get(index)))
					 						.setCover(experience.getCover());			
								 ((Experience) (localList.get(index)))
											.setIntro(experience.getIntro());
								 ((Experience) (localList.get(index)))
											.setIntro(experience.getIntro());
								 ((Experience) (localList.get(index)))
											.setId(experience.getId());
								 ((Experience) (localList.get(index)))
											.setState(experience.getState());
								 ((Experience) (localList.get(index)))
											.setIsWeb(1);
								 ((Experience) (localList.get(index)))
								 			.setLocalId(dummy.getLocalId());
							 	}
							 }
						}
						// A short page, for example 12 items against pageSize 30, ends with "no";
						// a full page of 30 ends with "allno".
						if (jsarry.length() < pageSize) {
							new MyExperienceListStopTask(this).execute("no");
						} else {
							new MyExperienceListStopTask(this).execute("allno");
						}
			} else {
				new MyExperienceListStopTask(this).execute("no");
			}
			} else {
				problemID = 1;
				handler.post(errorRunnable);
			}
		}
			
		}catch (JSONException e) {
			e.printStackTrace();
			problemID = 1;
			handler.post(errorRunnable);
		}	
}

	/** 获取服务器数据
	 * 
	 */
	private String retriveserverdata() {
		String response = "";
		SignedRequest signedRequest = new SignedRequest();
		Date date = new Date();
		String token = TokenUtil.buildToken(this, date);
		// The signKey token and the unix timestamp come from the same Date, so both parameters
		// describe one moment.
		String unix = TokenUtil.currentTimestamp(date);
		// The uid is read again from preferences here instead of from the field set in checkLogin.
		String uid = (String) PreferenceStore.create(this, "funplay_user").get("uid", "");
		signedRequest.putParam("pageSize", pageSize + "");
		signedRequest.putParam("pageCurrent", pageCurrent + "");
		signedRequest.putParam("userID", uid);

		signedRequest.putParam("unix", unix);
		signedRequest.putParam("signKey", token);
		if (NetworkUtil.isNetworkAvailable(this)) {// 判断是否有网
			signedRequest.setUrl("https://api.tripnotes.example/api/1/experiences/MyExperiences");
			/* 构建URL，并将参数进行加密串联 */
			response = signedRequest.fetchResponse();

		} else {
			new Thread(internetSettingRunnable).start();
		}
		return response;
	}
	
	/**
	 * 当加载结束的时候
	 */
	final void onLoadFinished() {
		listView.finishRefresh();
		listView.finishLoadMore();
		Date date = new Date();
		listView.setRefreshTime(date);
	}

	/**
	 * 若是刷新
	 */
	@Override
	public void onRefresh() {
		// Re-runs the same branch choice as the first load, now based on count, localList and
		// loadedPages.
		loadData();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		loadData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//通过requestCode来识别是从哪个Activity返回过来 
		switch (resultCode){
		case 2:
			switch (requestCode ){
			case 3:
				Bundle bundle = data.getExtras();
				int position = (Integer) bundle.get("position");
				Experience experience = (Experience) displayList.get(position);
				// A nonzero local ID is looked up first; otherwise the row is found by its server
				// ID.
				if (experience.getLocalId() != 0) {
					experience = experienceDao
							.findByLocalId(experience.getLocalId());
				} else {
					experience = experienceDao
							.findByServerId(experience.getId());
				}
				displayList.set(position, experience);
				adapter.notifyDataSetChanged();
				break;
			case 4:
				bundle = data.getExtras();
				position = (Integer) bundle.get("position");
				experience = (Experience) displayList.get(position);
				// remove(Object) drops the first element equal to this experience.
				displayList.remove(experience);
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		case 3:
		case 5:
			switch (requestCode ){
			case 3:
				Bundle bundle = data.getExtras();
				int position = (Integer) bundle.get("position");
				Experience experience = (Experience) displayList.get(position);		
				displayList.remove(experience);
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		}
		// Request code 5: the note was deleted locally (2) or on the server (4).
		if (requestCode == 5 && (resultCode == 2 || resultCode == 4)) {
			// getIntExtra returns an int, so this calls remove(int) and deletes by index,
			// defaulting to index 0 when the extra is absent.
			displayList.remove(data.getIntExtra("position", 0));
			adapter.notifyDataSetChanged();
		} 
	}

	/**
	 *  返回键
	 */
	@Override
	public void onClick(View v) {
		String uid = (String) PreferenceStore.create(mContext, "funplay_user").get("uid", "");
		switch (v.getId()) {
		case R.id.about_us_left_Linear:
			map = new HashMap<String,String>();
			map.put("type", activityname);
			map.put("userid", uid);
			// The back press is logged with the page name and the stored uid before the activity
			// finishes.
			CommonUtil.trackEvent(mContext, "MyExperienceList", map);
			finish();
			break;
		}
	}

	/**
	 *  加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_experience_list);
		// checkLogin must come before setupList because it creates experienceDao, which setupList
		// reads.
		checkLogin();
		initViews();
		setupList();
	}

	
	/**
	 * 页面停止
	 */
	@Override
	protected void onPause() {
		super.onPause();
			// Analytics for this page are keyed by activityname, the same name passed to
			// initAnalytics in onResume.
			CommonUtil.setAnalyticsUser(activityname, this);
		
	}
	/**
	 * 页面恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
			CommonUtil.initAnalytics(activityname, this);
		
	}
}
