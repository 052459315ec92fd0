/*
 * Searches listed activities and shows the results in an XListViewSearch. Opened without search
 * parameters, it shows the user's recent searches instead. onCreate reads Type, KeyWord and
 * category from the intent; a type with a keyword or category starts a SearchLoadTask, and
 * anything else fills the history list from SearchHistoryDao and raises the keyboard.
 * requestResults builds a signed request from searchType, the stored uid and the stored location
 * or city values. parseResults turns each returned page into FunPlayItem objects, advances
 * pageNumber and posts its UI work through uiHandler.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.Model.SearchRecord;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.View.PullListener;
import com.peltanex.nby.View.XListViewSearch;
import com.peltanex.nby.adapter.FunPlayAdapter2;
import com.peltanex.nby.adapter.HistoryAdapter;
import com.peltanex.nby.service.SearchHistoryDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewActivity extends BaseActivity implements OnClickListener,
		PullListener {

	private String category;
	XListViewSearch resultList;
	private PreferenceStore paramsPrefs;
	private PreferenceStore userPrefs;
	private String searchType = "";
	private String keyWord;
	/**
	 * parseResults appends parsed items here through uiHandler; the adapter is built on
	 * adapterItems, a separate list.
	 */
	ArrayList resultItems = new ArrayList();
	ArrayList adapterItems = new ArrayList();
	FunPlayAdapter2 resultAdapter;
	/**
	 * Running count of items parsed across all pages; nothing in this class resets it.
	 */
	int itemCount = 0;
	private ImageView backButton;
	/**
	 * Passed to the adapter when it is built. requestResults sets it false for city searches and
	 * true for location searches.
	 */
	Boolean locationMode = true;
	boolean hasMore = false;
	boolean loadFailed;
	private boolean isLoadingMore = false;
	/**
	 * Next page to request, starting at 1; parseResults raises it by one for each non-empty page.
	 */
	int pageNumber = 1;
	/**
	 * Sent as the count parameter; parseResults treats a page shorter than this as the last.
	 */
	private int pageSize = 30;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here touch
	 * views and lists on the UI thread.
	 */
	private Handler uiHandler = new Handler();
	private String pageName = "SearchNewActivity";
	private int lastBatchSize = 0;
	TextView refreshText;
	RelativeLayout dataLoadLayout;
	String searchKeyword;
	com.peltanex.nby.service.SearchHistoryDao historyService;
	ListView searchRecordList;
	TextView dividerLine;
	HistoryAdapter historyAdapter;
	EditText keywordInput;
	List historyItems = new ArrayList();
	static int unusedCount = 0;
	TextView clearHistoryButton;
	private LinearLayout backLayout;
	ProgressBar progressBar;
	Runnable emptyResultRunnable = new SearchLoadErrorRunnable(this);

	/**
	 * Requests the soft keyboard for the given view with no extra flags.
	 */
	public static void showSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);

	}

	/**
	 * Stores a trimmed keyword as a SearchRecord; blank or whitespace-only input stores nothing.
	 * The uid becomes the numeric user id, 0 when empty, and a non-numeric uid makes
	 * Integer.parseInt throw NumberFormatException. setIsSyned gets 否, the value parseResults uses
	 * for a false favorite.
	 */
	final void saveSearchHistory(String strKeyword) {
		String strTrim = strKeyword.trim();
		if (!strTrim.equals("")) {
			SearchRecord record = new SearchRecord();
			String strUserId = userPrefs.get("uid", "").toString();
			if (TextUtils.isEmpty(strUserId)) {
				record.setUserId(0);
			} else {
				record.setUserId(Integer.parseInt(strUserId));
			}
			record.setDeviceId(AppInfoUtil.deviceInfoJson(this));
			record.setIsSyned("否");
			record.setSearchDate(AppInfoUtil.formatDateTime(new Date()));
			record.setAppVersion(AppInfoUtil.getVersionCode(this));
			record.setDeviceType("android");
			record.setSearchContent(strTrim);
			historyService.insert(record);
		}
	}

	/**
	 * Binds the keyword field and history controls; key, text and clear-all handling live in
	 * listener classes built with this activity.
	 */
	private void bindSearchViews() {
		refreshText = (TextView) findViewById(R.id.refreshdataTextStr);
		dataLoadLayout = (RelativeLayout) findViewById(R.id.dataloadRela);
		keywordInput = (EditText) findViewById(R.id.typekeyword);

		dividerLine = (TextView) findViewById(R.id.dividline);

		clearHistoryButton = (TextView) findViewById(R.id.SearchRecordDlAll);
		clearHistoryButton.setText("清空历史记录");
		clearHistoryButton.setOnClickListener(new SearchClearClickListener(this));
		keywordInput.setOnKeyListener(new SearchKeyListener(this));
		keywordInput.addTextChangedListener(new SearchTextWatcher(this));

	}

	/**
	 * Runs the request and parsing only when the network is up. Offline, it starts offlineRunnable
	 * on a new thread and posts emptyResultRunnable. All UI work here goes through a thread or
	 * uiHandler, so the method can run off the UI thread.
	 */
	final void fetchResults() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			parseResults();
		} else {
			new Thread(offlineRunnable).start();
			uiHandler.post(emptyResultRunnable);
		}
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever was running, and records now
	 * as the last refresh time.
	 */
	final void finishRefresh() {
		resultList.stopRefresh();
		resultList.stopLoadMore();
		Date d = new Date();
		resultList.setRefreshTime(d);
	}

	/**
	 * Success needs Message equal to the expected success text and a non-empty Statuses array. An
	 * empty response, any other message or a JSONException each post emptyResultRunnable instead.
	 */
	private void parseResults() {
		JSONObject object;
		try {
			String jsonString = requestResults();
			if (TextUtils.isEmpty(jsonString)) {
				uiHandler.post(emptyResultRunnable);
			} else {
				object = new JSONObject(jsonString);
				if (object.get("Message").equals("成功")) {
					JSONArray statuses = new JSONArray(object.get("Statuses")
							.toString());
					if (statuses.length() > 0) {
						// The counter moves on only when items came back, so an empty page leaves
						// it on the same page.
						pageNumber++;
						lastBatchSize = statuses.length();
						// The page goes into the shown list on the UI thread, before the task's
						// onPostExecute that tells the adapter.
						final ArrayList page = new ArrayList();
						for (int i = 0; i < lastBatchSize; i++) {
							itemCount++;
							JSONObject status = statuses.getJSONObject(i);
							FunPlayItem item = new FunPlayItem();
							item.setId(Integer
									.parseInt(status.getString("Id")));
							item.setTitle(status.getString("Title"));
							item.setIntro(status.getString("Intro"));
							item.setCost(status.getString("Cost"));
							item.setOrganizerPhoto(status
									.getString("OrganizerPhoto"));
							// org.json returns the text null for a JSON null. A null comment count
							// therefore becomes 0, and a null address below becomes an empty
							// string.
							if (!status.getString("comCount").equals("null")) {
								item.setCommentCount(status.getInt("comCount"));
							} else {
								item.setCommentCount(0);
							}
							if (status.getString("ActivityAddress").equals("null")
									|| status.getString("ActivityAddress") == "null") {
								item.setActivityAddress("");
							} else {
								item.setActivityAddress(status.getString("ActivityAddress"));
							}
							// Distance is read only for non-city searches; requestResults sends no
							// coordinates in city mode.
							if (!searchType.equals("city")) {
								item.setDistance(Integer.parseInt(status
										.getString("Distance")));
							}
							item.setCover(status.getString("Cover"));
							item.setFavorite(status.getBoolean("Favorite") ? "是"
									: "否");
							page.add(item);
						}
						// The finished page goes to the UI thread as one list, so the main thread
						// never sees a partly built page.
						uiHandler.post(() -> resultItems.addAll(page));
						// With pageSize 30, a page of 12 items is the last and starts a SearchTask
						// with an empty argument; exactly 30 start no task here. A page of 0 items
						// starts a SearchTask with noresult instead.
						if (statuses.length() < pageSize) {
							SearchTask loadTask = new SearchTask(this);
							loadTask.execute("");
						}

					} else {
						SearchTask searchTask = new SearchTask(this);
						searchTask.execute("noresult");
					}
				} else {
					uiHandler.post(emptyResultRunnable);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			uiHandler.post(emptyResultRunnable);
		}
	}

	/**
	 * Both pull gestures start disabled. The result adapter gets the current locationMode, which
	 * is still true here, and the history list is wired to SearchItemClickListener.
	 */
	public void initResultList() {
		resultList = (XListViewSearch) findViewById(android.R.id.list);
		resultList.setPullLoadEnable(false);
		resultList.setPullRefreshEnable(false);
		resultAdapter = new FunPlayAdapter2(this, adapterItems, resultList,
				locationMode);
		resultList.setAdapter(resultAdapter);
		resultAdapter.notifyDataSetChanged();
		searchRecordList = (ListView) findViewById(R.id.SearchRecordList);
		historyAdapter = new HistoryAdapter(this, R.layout.search_history_adapter,
				historyItems);
		searchRecordList.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();
		searchRecordList.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * Refresh, load-more and the initial search in onCreate start SearchLoadTask with -1, 1 and 0
	 * respectively.
	 */
	@Override
	public void onRefresh() {
		SearchLoadTask loadTask = new SearchLoadTask(this);
		loadTask.execute(new String[]{"-1"});
	}

	@Override
	public void onLoadMore() {
		// Set before the task starts, so it is already true when the task runs.
		isLoadingMore = true;
		SearchLoadTask loadTask = new SearchLoadTask(this);
		loadTask.execute(new String[]{"1"});

	}

	Runnable offlineRunnable = new SearchNetworkErrorRunnable(this);

	/**
	 * Builds one request per call and returns the raw response, or an empty string when offline or
	 * when no branch set a URL. The city check reads the stored Type preference rather than
	 * searchType and runs last. It replaces any request built above and switches searchType to
	 * city for later calls.
	 */
	public String requestResults() {
		String strUrl = "";
		String strResult = "";
		SignedRequest signedRequest = new SignedRequest();
		String strUid = (String) userPrefs.get("uid", "");
		String strLon = (String) paramsPrefs.get("Lon", "");
		String strLat = (String) paramsPrefs.get("Lat", "");
		String strCityCode = (String) paramsPrefs.get("CityCode", "");
		if (searchType.equals("location") || searchType.equals("")) {
			locationMode = true;
			signedRequest = new SignedRequest();
			strUrl = "http://api.tripsite.example/api/1/statuses/Location_sort_M";
			// A typed searchKeyword is sent alone as keyWord, with no category; otherwise category
			// and keyWord each default to all. Example: empty searchKeyword, category food, no
			// keyWord and an empty uid give category=food, keyWord=all, userId=0, page=1 and
			// count=30, plus lon and lat.
			if (TextUtils.isEmpty(searchKeyword)) {
				if (!TextUtils.isEmpty(category)) {
					signedRequest.putParam("category", category);
				} else {
					signedRequest.putParam("category", "all");
				}
				if (!TextUtils.isEmpty(keyWord)) {
					signedRequest.putParam("keyWord", keyWord);
				} else {
					signedRequest.putParam("keyWord", "all");
				}
			} else {
				signedRequest.putParam("keyWord", searchKeyword);
			}
			if (TextUtils.isEmpty(strUid)) {
				signedRequest.putParam("userId", "0");
			} else {
				signedRequest.putParam("userId", strUid);
			}
			signedRequest.putParam("page", "" + this.pageNumber);
			signedRequest.putParam("count", "" + this.pageSize);
			signedRequest.putParam("lon", strLon);
			signedRequest.putParam("lat", strLat);

		}

		// Sends the same parameters and URL as the location branch above.
		if (searchType.equals("location_category_keyword")) {
			locationMode = true;
			signedRequest = new SignedRequest();
			strUrl = "http://api.tripsite.example/api/1/statuses/Location_sort_M";
			if (TextUtils.isEmpty(searchKeyword)) {
				if (!TextUtils.isEmpty(category)) {
					signedRequest.putParam("category", category);
				} else {
					signedRequest.putParam("category", "all");
				}
				if (!TextUtils.isEmpty(keyWord)) {
					signedRequest.putParam("keyWord", keyWord);
				} else {
					signedRequest.putParam("keyWord", "all");
				}
			} else {
				signedRequest.putParam("keyWord", searchKeyword);
			}
			if (TextUtils.isEmpty(strUid)) {
				signedRequest.putParam("userId", "0");
			} else {
				signedRequest.putParam("userId", strUid);
			}
			signedRequest.putParam("page", "" + this.pageNumber);
			signedRequest.putParam("count", "" + this.pageSize);
			signedRequest.putParam("lon", strLon);
			signedRequest.putParam("lat", strLat);

		}
		// City requests send the stored city code, or all when none is stored, and no lon or lat.
		if (paramsPrefs.get("Type", "").toString().equals("city")) {
			paramsPrefs.put("Type", "city");
			searchType = "city";
			locationMode = false;
			signedRequest = new SignedRequest();
			strUrl = "http://api.tripsite.example/api/1/statuses/Location_sort_M";
			if (!TextUtils.isEmpty(strCityCode)) {
				signedRequest.putParam("city", strCityCode);
			} else {
				signedRequest.putParam("city", "all");
			}
			if (TextUtils.isEmpty(searchKeyword)) {
				if (!TextUtils.isEmpty(category)) {
					signedRequest.putParam("category", category);
				} else {
					signedRequest.putParam("category", "all");
				}
				if (!TextUtils.isEmpty(keyWord)) {
					signedRequest.putParam("keyWord", keyWord);
				} else {
					signedRequest.putParam("keyWord", "all");
				}
			} else {
				signedRequest.putParam("keyWord", searchKeyword);
			}
			if (TextUtils.isEmpty(strUid)) {
				signedRequest.putParam("userId", "0");
			} else {
				signedRequest.putParam("userId", strUid);
			}
			signedRequest.putParam("page", "" + this.pageNumber);
			signedRequest.putParam("count", "" + this.pageSize);

		}
		// Offline, offlineRunnable runs on a new thread, and the empty result makes parseResults
		// post emptyResultRunnable.
		if (NetworkUtil.isNetworkAvailable(this)) {
			signedRequest.setUrl(strUrl);
			strResult = signedRequest.fetchResponse();
		} else {
			new Thread(offlineRunnable).start();
		}
		return strResult;

	}

	/**
	 * Both the back icon and the layout around it close the screen.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.typeback:
			finish();
			break;
		case R.id.typebackLinear:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		com.umeng.a.b_2.b(false);
		CommonUtil.enableAnalytics(this);
		// The DAO and both preference stores are created before any search or history code reads
		// them.
		historyService = new SearchHistoryDao(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		paramsPrefs = PreferenceStore.create(this, "funplay_FunpLayParams");
		userPrefs = PreferenceStore.create(this, "funplay_user");

		backButton = (ImageView) findViewById(R.id.typeback);
		backButton.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.typebackLinear);
		backLayout.setOnClickListener(this);
		bindSearchViews();
		initResultList();
		// Extras are read only when present; otherwise searchType stays empty and keyWord and
		// category stay null.
		if (getIntent().getExtras() != null) {
			searchType = getIntent().getExtras().getString("Type");
			keyWord = getIntent().getExtras().getString("KeyWord");
			category = getIntent().getExtras().getString("category");
		}
			// A results search needs a non-null Type plus a keyword or a category. Anything else,
			// including extras without a Type key, opens the history view with the keyboard
			// raised.
			if (searchType != null && (keyWord != null || category != null)) {
				SearchLoadTask loadTask = new SearchLoadTask(this);
				loadTask.execute(new String[]{"0"});
			} else {
				keywordInput.setFocusable(true);
				List historySearches = historyService.getRecentSearches();
				// The history list, divider and clear button are shown only when at least one
				// saved search exists.
				if (historySearches != null && historySearches.size() > 0) {
					historyItems.clear();
					for (Object item : historySearches) {
						historyItems.add((SearchRecord) item);
					}
					historyAdapter.notifyDataSetChanged();
					searchRecordList.setVisibility(View.VISIBLE);
					dividerLine.setVisibility(View.VISIBLE);
					clearHistoryButton.setVisibility(View.VISIBLE);
				}
				showSoftKeyboard(this, keywordInput);
			}

	}

	/**
	 * onDestroy, onRestart, onRestoreInstanceState, onSaveInstanceState, onStart and onStop only
	 * call the superclass. onPause and onResume add the analytics calls keyed by pageName.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.setAnalyticsUser(pageName, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(pageName, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
