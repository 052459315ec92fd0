/*
 * Lets the user choose a city, a date range and a category, keeping each choice in the
 * funplay_FunpLayParams preference store. onCreate loads the stored categories and, depending on
 * the TypeInit flag, builds the views at once, builds them after a short wait, or starts a
 * CategoryInitTask. initViews puts a synthetic all entry ahead of the stored categories in a
 * three-column table. It then restores the highlighted date, the category and the city label from
 * prefs. Date taps toggle one of four exclusive choices, reset writes defaults back to prefs, and
 * submit opens MainTabActivity with an intent that carries only path "0".
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.Category;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.service.PlaceCategoryDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiltrateDialogActivity extends BaseActivity implements
		View.OnClickListener {
	PreferenceStore prefs;
	private List categories;
	private LinearLayout closeButton;
	private TableLayout typeTable;
	PlaceCategoryDao categoryService;
	List sortItems;
	/**
	 * Maps each category's QuanPin to a selection flag; this class only ever writes false into it.
	 */
	final HashMap selectedMap;
	private TextView cityText;
	private TextView todayText, tomorrowText, weekendText, nextWeekendText;
	private RelativeLayout cityLayout, todayLayout, nextWeekendLayout,
			weekendLayout, tomorrowLayout;
	private ImageView todayImage, nextWeekendImage, weekendImage,
			tomorrowImage;
	private Button resetButton, submitButton;
	private final int noneValue = -2;
	private final int defaultValue = -1;
	private final int noSelection = -1;
	private boolean todayChecked = false, tomorrowChecked = false,
			weekendChecked = false, nextWeekendChecked = false;
	private String pageTag = "FiltrateDialogActivity";
	/**
	 * nameViews and iconViews hold each category's title and tick views, keyed by QuanPin.
	 * loadSortItems fills them and highlightSort reads them; a repeated QuanPin keeps only the
	 * last views.
	 */
	final HashMap nameViews;
	final HashMap iconViews;
	
	public FiltrateDialogActivity() {
		this.selectedMap = new HashMap();
		this.nameViews = new HashMap();
		this.iconViews = new HashMap();
	}

	/**
	 * Returns null when the element at index cannot be read as an object. Returns a partly filled
	 * Category when a later field is missing or has the wrong type, because the exception is only
	 * printed.
	 */
	final Category parseCategory(JSONArray data, int index) {
		Category category = null;
		try {
			JSONObject item = data.getJSONObject(index);
			category = new Category();
			category.setId(item.getInt("CId"));
			category.setCategoryName(item.getString("CategoryName"));
			category.setNumber(item.getInt("Number"));
			category.setRank(item.getInt("Rank"));
			category.setState(item.getInt("State"));
			category.setQuanPin(item.getString("QuanPin"));
			category.setIcon(item.getString("Icon"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}

	/**
	 * The item at currentItemIndex gets the theme colour and a visible tick. Every other item
	 * turns grey, hides its tick and is marked false in selectedMap, while the current item's flag
	 * is left unchanged. Each QuanPin must already be in nameViews, so this only works after
	 * loadSortItems.
	 */
	final void highlightSort(int currentItemIndex) {
		for (int i = 0; i < this.sortItems.size(); i++) {
			if (currentItemIndex == i) {
				TextView nameText = (TextView) this.nameViews
						.get(((Category) this.sortItems.get(i)).getQuanPin());
				ImageView iconImage = (ImageView) this.iconViews
						.get(((Category) this.sortItems.get(i)).getQuanPin());
				nameText.setTextColor(this.getResources().getColor(
						R.color.custom_theme_color));
				iconImage.setVisibility(View.VISIBLE);
			} else {
				TextView nameText;
				ImageView iconImage;
				nameText = (TextView) this.nameViews
						.get(((Category) this.sortItems.get(i)).getQuanPin());
				iconImage = (ImageView) this.iconViews
						.get(((Category) this.sortItems.get(i)).getQuanPin());
				nameText.setTextColor(this.getResources().getColor(
						R.color.C666));
				iconImage.setVisibility(View.GONE);
				this.selectedMap.put(((Category) this.sortItems.get(i))
						.getQuanPin(), false);
			}
		}
	}

	/**
	 * Reads the stored categories again, since loadSortItems walks that list and CategoryInitTask
	 * calls this after storing them.
	 */
	final void initViews() {
		this.prefs = PreferenceStore.create(this, "funplay_FunpLayParams");
		this.categoryService = new PlaceCategoryDao(this);
		categories = categoryService.listAll(0, 0);
		closeButton = (LinearLayout) this.findViewById(R.id.closedialog);
		closeButton.setOnClickListener(this);
		cityLayout = (RelativeLayout) this.findViewById(R.id.select_city_Rela);
		cityLayout.setOnClickListener(this);
		cityText = (TextView) this.findViewById(R.id.select_city_View);
		todayLayout = (RelativeLayout) this.findViewById(R.id.today_Rela);
		todayLayout.setOnClickListener(this);
		nextWeekendLayout = (RelativeLayout) this
				.findViewById(R.id.next_weekend_Rela);
		nextWeekendLayout.setOnClickListener(this);
		weekendLayout = (RelativeLayout) this.findViewById(R.id.weekend_Rela);
		weekendLayout.setOnClickListener(this);
		tomorrowLayout = (RelativeLayout) this.findViewById(R.id.tomorrow_Rela);
		tomorrowLayout.setOnClickListener(this);
		todayText = (TextView) this.findViewById(R.id.today_view);
		tomorrowText = (TextView) this.findViewById(R.id.tomorrow_view);
		weekendText = (TextView) this.findViewById(R.id.weekend_view);
		nextWeekendText = (TextView) this.findViewById(R.id.next_weekend_view);
		todayImage = (ImageView) this.findViewById(R.id.today_Image);
		nextWeekendImage = (ImageView) this.findViewById(R.id.next_weekend_Image);
		weekendImage = (ImageView) this.findViewById(R.id.weekend_Image);
		tomorrowImage = (ImageView) this.findViewById(R.id.tomorrow_Image);
		this.typeTable = (TableLayout) this.findViewById(R.id.typetableLayout);
		this.resetButton = (Button) this.findViewById(R.id.sort_reset);
		this.resetButton.setOnClickListener(this);
		this.submitButton = (Button) this.findViewById(R.id.sort_submit);
		this.submitButton.setOnClickListener(this);
		this.sortItems = new ArrayList();
		loadSortItems();
		restoreDateSelection();
		// OldType takes the current Type only when OldType already holds a non-empty value; on
		// first use it stays empty.
		if (this.prefs.get("OldType", "")!=null&&!this.prefs.get("OldType", "").equals("")) {
			this.prefs.put("OldType", this.prefs.get("Type", ""));
		}
		// With Type "city" the chosen city is shown as it is. For any other Type, including empty,
		// the located city is copied into CityName and shown, so CityName matches the label in
		// both branches.
		if (this.prefs.get("Type", "").equals("city")) {
			this.prefs.put("CityName", this.prefs.get("CityName", ""));
			this.cityText.setText(this.prefs.get("CityName", "").toString());
		} else {
			this.prefs.put("CityName", this.prefs.get("LocationCityName", ""));
			this.cityText.setText(this.prefs.get("LocationCityName", "")
					.toString());
		}

	}

	private void resetDateButtons() {
		todayText.setTextColor(this.getResources().getColor(R.color.C666));
		tomorrowText.setTextColor(this.getResources().getColor(R.color.C666));
		weekendText.setTextColor(this.getResources().getColor(R.color.C666));
		nextWeekendText.setTextColor(this.getResources().getColor(R.color.C666));
		todayImage.setVisibility(View.GONE);
		nextWeekendImage.setVisibility(View.GONE);
		weekendImage.setVisibility(View.GONE);
		tomorrowImage.setVisibility(View.GONE);
	}

	/**
	 * Highlights the date button named by DateFlag and sets its checked flag. An empty or unknown
	 * value leaves the buttons as laid out and all four flags false.
	 */
	private void restoreDateSelection() {
		switch (this.prefs.get("DateFlag", "").toString()) {
		case "today_view":
			resetDateButtons();
			todayText.setTextColor(this.getResources().getColor(
					R.color.custom_theme_color));
			todayImage.setVisibility(View.VISIBLE);
			todayChecked = true;
			break;
		case "tomorrow_view":
			resetDateButtons();
			tomorrowText.setTextColor(this.getResources().getColor(
					R.color.custom_theme_color));
			tomorrowImage.setVisibility(View.VISIBLE);
			tomorrowChecked = true;
			break;
		case "weekend_view":
			resetDateButtons();
			weekendText.setTextColor(this.getResources().getColor(
					R.color.custom_theme_color));
			weekendImage.setVisibility(View.VISIBLE);
			weekendChecked = true;
			break;
		case "next_weekend_view":
			resetDateButtons();
			nextWeekendText.setTextColor(this.getResources().getColor(
					R.color.custom_theme_color));
			nextWeekendImage.setVisibility(View.VISIBLE);
			nextWeekendChecked = true;
			break;
		default:
		}
	}

	public void loadSortItems() {
		// Added first, so index 0 is this entry with QuanPin "all". Reset's highlightSort(0) and
		// the empty-CategoryName fallback both point at it, and the stored categories follow in
		// listAll order.
		Category all = new Category();
		all.setId(0);
		all.setCategoryName("全部分类");
		all.setNumber(0);
		all.setRank(99999999);
		all.setState(1);
		all.setQuanPin("all");
		all.setIcon("all.png");
		all.setIcon2("all.png");
		this.sortItems.add(all);
		for (int i = 0; i < this.categories.size(); i++) {
			this.sortItems.add(this.categories.get(i));
		}
		this.typeTable.setStretchAllColumns(true);
		int count = this.sortItems.size();
		int columnCount = 3;
		// Rounds count / 3 up. With 7 items, 7 % 3 = 1, so (7 - 1) / 3 + 1 = 3 rows, and the last
		// row holds one item and two blank cells. With 6 items it is exactly 2 rows.
		int allRowCount = count % columnCount == 0 ? (count - count
				% columnCount)
				/ columnCount : (count - count % columnCount) / columnCount + 1;
		int index = 0;
		for (int i = 0; i < allRowCount; i++) {
			TableRow row = new TableRow(this);
			for (int j = 0; j < columnCount; j++) {
				// Each real cell is tagged with its QuanPin and highlighted when that QuanPin
				// equals the stored CategoryName. It is also registered in the three maps and
				// given a CategoryToggleListener that knows its index and views.
				if (index < count) {
					RelativeLayout rootView = (RelativeLayout) LayoutInflater
							.from(this).inflate(R.layout.table_sort_item, null);
					RelativeLayout sortRelative= (RelativeLayout) rootView.findViewById(R.id.sort_root);
					sortRelative.setTag(
							((Category) this.sortItems.get(index)).getQuanPin());
					sortRelative.setMinimumHeight(DisplayUtil.dpToPx(this, 50.0F));
					TextView titleText = (TextView) rootView
							.findViewById(R.id.sort_view);
					titleText
							.setText(((Category) this.sortItems.get(index))
									.getCategoryName());
					ImageView iconImage = (ImageView) rootView
							.findViewById(R.id.sort_Image);
					if (this.prefs.get("CategoryName", "").equals(
							((Category) this.sortItems.get(index))
									.getQuanPin())) {
						titleText.setTextColor(this.getResources().getColor(
								R.color.custom_theme_color));
						iconImage.setVisibility(View.VISIBLE);
					}
					this.nameViews.put(
							((Category) this.sortItems.get(index))
									.getQuanPin(), titleText);
					this.iconViews.put(
							((Category) this.sortItems.get(index))
									.getQuanPin(), iconImage);
					this.selectedMap.put(
							((Category) this.sortItems.get(index))
									.getQuanPin(), false);
					sortRelative.setOnClickListener(new CategoryToggleListener(this,
							index, titleText, iconImage));
					row.addView(rootView);
					index++;
				} else {
					RelativeLayout rootView = (RelativeLayout) LayoutInflater
							.from(this).inflate(R.layout.table_sort_item, null);
					rootView.setMinimumHeight(DisplayUtil.dpToPx(this, 50.0F));
					TextView titleText = (TextView) rootView.findViewById(R.id.sort_view);
					row.addView(rootView);
				}
			}
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the table width and
			// wraps its height.
			this.typeTable.addView(row, new TableLayout.LayoutParams(-1, -2));
		}
		// With no stored category, the all entry at index 0 is highlighted. A stored name that
		// matches no QuanPin leaves nothing highlighted.
		if (this.prefs.get("CategoryName", "").equals("")) {
			TextView nameText = (TextView) this.nameViews
					.get(((Category) this.sortItems.get(0)).getQuanPin());
			ImageView iconImage = (ImageView) this.iconViews
					.get(((Category) this.sortItems.get(0)).getQuanPin());
			nameText.setTextColor(this.getResources().getColor(
					R.color.custom_theme_color));
			iconImage.setVisibility(View.VISIBLE);
			this.selectedMap.put(((Category) this.sortItems.get(0))
					.getQuanPin(), false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Request code 0 is treated as a return from city selection: the label shows the stored
		// CityName and Type becomes "city".
		if (requestCode == 0) {
			cityText.setText(prefs.get("CityName", "").toString());
			prefs.put("Type", "city");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closedialog:
			this.finish();
			break;
		case R.id.select_city_Rela:
			Intent intent = new Intent(FiltrateDialogActivity.this,
					CityActivity.class);
			// The city screen is told its source, and this dialog closes instead of waiting for a
			// result.
			intent.putExtra("source", "filterDialog");
			startActivity(intent);		
			this.finish();
			break;
		// Each date button clears the other three flags, then toggles its own. Turning on
		// highlights it and writes startDate, endDate and DateFlag; turning off clears all three
		// keys. The DateFlag values match the cases that restoreDateSelection reads.
		case R.id.today_Rela:
			tomorrowChecked = false;
			weekendChecked = false;
			nextWeekendChecked = false;
			if (!todayChecked) {
				resetDateButtons();
				todayText.setTextColor(this.getResources().getColor(
						R.color.custom_theme_color));
				todayImage.setVisibility(View.VISIBLE);
				todayChecked = true;
				// Dates are the first ten characters of AppInfoUtil.formatDateTime. Today uses the
				// same value for start and end.
				prefs.put("startDate", AppInfoUtil
						.formatDateTime(new Date()).substring(0, 10));
				prefs.put("endDate", AppInfoUtil
						.formatDateTime(new Date()).substring(0, 10));
				prefs.put("DateFlag", "today_view");
			} else {
				resetDateButtons();
				todayChecked = false;
				prefs.put("startDate", "");
				prefs.put("endDate", "");
				prefs.put("DateFlag", "");
			}
			break;
		case R.id.tomorrow_Rela:
			todayChecked = false;
			weekendChecked = false;
			nextWeekendChecked = false;
			if (!tomorrowChecked) {
				resetDateButtons();
				tomorrowText.setTextColor(this.getResources().getColor(
						R.color.custom_theme_color));
				tomorrowImage.setVisibility(View.VISIBLE);
				tomorrowChecked = true;
				Date today = new Date();
				// Tomorrow is now plus 86,400,000 ms, again with one value for both start and end.
				long ltime = today.getTime() + 24 * 60 * 60 * 1000;
				Date tomorrow = new Date(ltime);
				prefs.put("startDate", AppInfoUtil
						.formatDateTime(tomorrow).substring(0, 10));
				prefs.put("endDate",
						AppInfoUtil.formatDateTime(tomorrow)
								.substring(0, 10));
				prefs.put("DateFlag", "tomorrow_view");

			} else {
				resetDateButtons();
				prefs.put("startDate", "");
				prefs.put("endDate", "");
				prefs.put("DateFlag", "");
				tomorrowChecked = false;
			}
			break;
		case R.id.weekend_Rela:
			todayChecked = false;
			tomorrowChecked = false;
			nextWeekendChecked = false;
			if (!weekendChecked) {
				resetDateButtons();
				weekendText.setTextColor(this.getResources().getColor(
						R.color.custom_theme_color));
				weekendImage.setVisibility(View.VISIBLE);				
				Date today = new Date();
				Calendar calendar = Calendar.getInstance();
				int currentIndex = 6;
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so currentIndex goes from
				// 1 on Monday to 6 on Saturday, and 6 - currentIndex days reach Saturday. On
				// Wednesday (4) that is 3 days ahead, and endDate is the following Sunday. On
				// Sunday the range is today alone.
				int thisWeekday = calendar.get(Calendar.DAY_OF_WEEK);
				if (thisWeekday != 1) {
					currentIndex = thisWeekday - 1;
					// The int product stays in range: at most 5 days, which is 432,000,000 ms.
					long ltime2 = (6 - currentIndex) * 24 * 60 * 60 * 1000
							+ today.getTime();
					Date weekend = new Date(ltime2);
					prefs.put("startDate", AppInfoUtil
							.formatDateTime(weekend).substring(0, 10));
					Date nextDay = new Date(weekend.getTime() + 24 * 60 * 60
							* 1000);
					prefs.put("endDate", AppInfoUtil
							.formatDateTime(nextDay).substring(0, 10));
					
				} else {
					prefs.put("startDate", AppInfoUtil
							.formatDateTime(today).substring(0, 10));
					prefs.put("endDate", AppInfoUtil
							.formatDateTime(today).substring(0, 10));
					
				}
				prefs.put("DateFlag", "weekend_view");
				weekendChecked = true;
			} else {
				resetDateButtons();
				prefs.put("startDate", "");
				prefs.put("endDate", "");
				prefs.put("DateFlag", "");
				weekendChecked = false;
			}
			break;
		case R.id.next_weekend_Rela:
			todayChecked = false;
			tomorrowChecked = false;
			weekendChecked = false;
			if (!nextWeekendChecked) {
				resetDateButtons();
				nextWeekendText.setTextColor(this.getResources().getColor(
						R.color.custom_theme_color));
				nextWeekendImage.setVisibility(View.VISIBLE);			
				Date today = new Date();
				Calendar calendar = Calendar.getInstance();
				int currentIndex = 6;
				int thisWeekday = calendar.get(Calendar.DAY_OF_WEEK);
				if (thisWeekday != 1) {
					currentIndex = thisWeekday - 1;
					// Adding 7 moves to the following Saturday; on Wednesday that is 3 + 7 = 10
					// days ahead. The largest int product, 12 days on a Monday, is 1,036,800,000
					// ms, below the int limit.
					long ltime3 = (6 - currentIndex + 7) * 24 * 60 * 60 * 1000
							+ today.getTime();
					Date nextWeek = new Date(ltime3);
					prefs.put("startDate", AppInfoUtil
							.formatDateTime(nextWeek).substring(0, 10));
					Date nextWeekend = new Date(nextWeek.getTime()
							+ 24 * 60 * 60 * 1000);
					prefs.put("endDate", AppInfoUtil
							.formatDateTime(nextWeekend).substring(0, 10));					
				} else {					
					// On Sunday the range is the single day one week later.
					long ltime3 = today.getTime()
							+ 24 * 60 * 60 * 1000 * 7;
					Date nextWeek = new Date(ltime3);
					prefs.put("startDate", AppInfoUtil
							.formatDateTime(nextWeek).substring(0, 10));
					prefs.put("endDate", AppInfoUtil
							.formatDateTime(nextWeek).substring(0, 10));							
				}
				prefs.put("DateFlag", "next_weekend_view");
				nextWeekendChecked = true;
			} else {
				resetDateButtons();
				prefs.put("startDate", "");
				prefs.put("endDate", "");
				prefs.put("DateFlag", "");
				nextWeekendChecked = false;
			}
			break;
		case R.id.sort_reset:
			todayChecked = false;
			tomorrowChecked = false;
			weekendChecked = false;
			nextWeekendChecked = false;
			// The label follows OldType, while the stored values below go back to the located
			// city.
			if (this.prefs.get("OldType", "").equals("city")) {
				this.cityText.setText(this.prefs.get("CityName", "").toString());
			} else {
				this.cityText.setText(this.prefs.get("LocationCityName", "")
						.toString());
			}
			resetDateButtons();
			this.prefs
					.put("CityName", this.prefs.get("LocationCityName", ""));
			this.prefs.put("Type", "location");
			this.prefs.put("CityCode", "");
			this.prefs.put("startDate", "");
			this.prefs.put("endDate", "");
			this.prefs.put("DateFlag", "");
			this.prefs.put("CategoryName", "all");
			// Type was just set to "location", so the else branch runs and CityName again receives
			// LocationCityName.
			if (this.prefs.get("Type", "").equals("city")) {
				this.prefs.put("CityName", this.prefs.get("CityName", ""));
			} else {
				this.prefs
						.put("CityName", this.prefs.get("LocationCityName", ""));
			}
			// Highlights the all entry, matching the CategoryName "all" written above.
			highlightSort(0);
			break;
		case R.id.sort_submit:
			// The intent carries only path "0"; the chosen filters are the values already written
			// to prefs.
			Intent filterActionIntent = new Intent(FiltrateDialogActivity.this,
					MainTabActivity.class);
			filterActionIntent.putExtra("path", "0");
			startActivity(filterActionIntent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_filtrate);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		this.categoryService = new PlaceCategoryDao(this);
		categories = categoryService.listAll(0, 0);
		com.umeng.a.b_2.b(false);
		CommonUtil.enableAnalytics(this);
		Object flag = SharedDataUtil.getSharedData(this, "TypeInit", "");
		// Views are built at once when categories exist and TypeInit reads "inited", and after a
		// one-second wait while TypeInit reads "initing". Otherwise a CategoryInitTask is started.
		if ((categories.size() <= 0) || (!flag.equals("inited"))) {
			if (flag.equals("initing")) {
				try {
					// wait needs this object's monitor, hence the synchronized block. It pauses
					// the main thread for up to one second, drops any exception including an
					// interrupt, and the views are built afterwards either way.
					synchronized (this) {
						this.wait(1000);
					}
				} catch (Exception ex) {
				}
				initViews();
			} else {
				// The task receives this activity and the categories endpoint as its only
				// argument.
				CategoryInitTask task = new CategoryInitTask(this);
				task.execute(new String[] { "http://api.tripguide.example/api/1/Categorys/Categorys" });
			}
		} else {
			initViews();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.setAnalyticsUser(this.pageTag, this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(this.pageTag, this);
	}
}
