/*
 * Lets the user pick a city from a searchable, letter-indexed list. onCreate checks the shared
 * "city_first" value. If it is empty, CityLoadTask fetches cities from the API. Otherwise initList
 * builds the list straight away from PlaceCityDao. buildCityList puts the located city, or a
 * failure placeholder, first and then adds every stored city. allCities holds only the stored
 * cities, and CitySearchWatcher drives filterCities over it as the user types. Back logs two
 * analytics events and finishes, and onResume and onPause report page tracking under pageName.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltanex.nby.Model.CityInfo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.adapter.CityAdapter;
import com.peltanex.nby.adapter.SideBar;
import com.peltanex.nby.api.CityInitializer;
import com.peltanex.nby.service.PlaceCityDao;
import com.umeng.a.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityActivity extends BaseActivity implements OnClickListener {
    // 页面名字
    private String pageName = "CityActivity";
    // 城市列表
    ListView listView;
    // 城市数据库操作
    private PlaceCityDao cityService;
    /**
     * Full list given to the adapter in initList, with the location entry at index 0.
     */
    private List cities;
    /**
     * Stored cities only, without the location entry; filterCities searches this list.
     */
    private List allCities = new ArrayList();
    CityAdapter cityAdapter;
    // 上一页面
    String source = "";
    // 返回按钮
    private LinearLayout backLayout;
    // 用户偏好设置
    PreferenceStore userPrefs;
    // 全局设置
    PreferenceStore funPlayParams;
    // 上下文
    Context context;
    // 友盟参数
    HashMap params;
    // 刷新控件
    TextView refreshText;
    // 城市过滤
    private EditText filterEdit;
    // 过渡动画
    LinearLayout typeDelayLayout;
    // 第一次加载
    boolean dataLoaded = false;
    CityInitializer locationCache;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back tap records two events with the same user id but different "type" values, then
        // closes the page.
        case R.id.leftLinner:
            userPrefs = PreferenceStore.create(context,
                    "funplay_user");
            String userid = (String) userPrefs.get("uid", "");
            params = new HashMap<String, String>();
            params.put("type", "CityActivity");
            params.put("userid", userid);
            CommonUtil.trackEvent(CityActivity.this, "city_back_2", params);
            // A fresh map is built for the second event, so the two calls receive separate maps.
            params = new HashMap<String, String>();
            params.put("type", "FunPlayDetail");
            params.put("userid", userid);
            CommonUtil.trackEvent(context, "city_back", params);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city);
        // 保存上下文
        context = this;
        // 捕获异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // 友盟
        MobclickAgent.openActivityDurationTrack(false);
        CommonUtil.enableAnalytics(CityActivity.this);
        // 获取用户信息
        userPrefs = PreferenceStore.create(context,
                "funplay_user");
        funPlayParams = PreferenceStore.create(context,
                "funplay_FunpLayParams");
        // 获取上一页名字
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        // 刷新文字
        refreshText = (TextView) findViewById(R.id.refreshdataText);
        // 城市过滤
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        // 城市过滤变化参数
        filterEdit.addTextChangedListener(new CitySearchWatcher(this));
        typeDelayLayout = (LinearLayout) findViewById(R.id.typedelay);
        // 获取控件
        backLayout = (LinearLayout) findViewById(R.id.leftLinner);
        backLayout.setOnClickListener(this);
        // 读取城市缓存数据
        String cityFirst = (String) SharedDataUtil.getSharedData(CityActivity.this,
                "city_first",
                "");
        // 查询数据
        cityService = new PlaceCityDao(this);

        // 根据缓存判断是否首次加载
        if (cityFirst.equals("")) {
            // 第一次查询
            new SignedRequest();
            CityLoadTask locationTask = new CityLoadTask(
                    CityActivity.this);
            // CityLoadTask receives the city API URL as its only argument.
            locationTask.execute("http://api.tripapp.example/api/1/Citys/Citys");
        } else {
            // 后续查询
            initList();
        }
    }

    /**
     * Logs the filter text as an analytics event, then updates the adapter. An empty filter passes
     * allCities with mode "". Any other filter keeps a city when its name, getJp() or getQp(),
     * uppercased, contains the uppercased filter, and passes the matches with mode "clear".
     * Example: the filter "sh" becomes "SH" and keeps every city whose getQp() contains "SH". The
     * location entry is not in allCities, so it does not appear in either result.
     */
    final void filterCities(String filter) {
        // 友盟参数
        userPrefs = PreferenceStore.create(context,
                "funplay_user");
        String userid = (String) userPrefs.get("uid", "");
        params = new HashMap<String, String>();
        params.put("type", "CityActivity");
        params.put("userid", userid);
        params.put("filterCity", filter);
        CommonUtil.trackEvent(this, "filterCity", params);
        // 过滤城市名称
        List citylist = new ArrayList();
        if (TextUtils.isEmpty(filter)) {

            // This assignment is replaced by nothing further; the adapter is given allCities
            // directly on the next line.
            citylist = allCities;
            // 检索关键字为空
            cityAdapter.updateData(allCities, "");
        } else {
            // 检索关键字非空
            citylist.clear();
            for (CityInfo cityInfo : (List<CityInfo>) allCities) {
                filter = filter.toUpperCase();
                // indexOf != -1 is a case-insensitive substring test, because both sides are
                // uppercased.
                if (cityInfo.getCityName().toUpperCase().indexOf(filter) != -1
                        || cityInfo.getJp().toUpperCase()
                                .indexOf(filter) != -1
                        || cityInfo.getQp().toUpperCase()
                                .indexOf(filter) != -1) {
                    citylist.add(cityInfo);
                }
            }
            cityAdapter.updateData(citylist, "clear");
        }
    }

    /**
     * Resets allCities and rebuilds it from the database. It returns a new list with the location
     * entry first and the stored cities after it.
     */
    private List buildCityList() {
        allCities = new ArrayList();
        // 获取数据库列表
        List mergeCities = new ArrayList();
        // 定位城市
        String locationCityName = funPlayParams.get("LocationCityName", "").toString();
        // Looks up the city whose name was saved as "LocationCityName" in the global preferences.
        CityInfo city = cityService.findByCityName(locationCityName);
        // The Qp field carries the location-section label for this entry, so it differs from the
        // stored cities.
        city.setQp("定位城市");
        // An empty city name means the lookup found no match; the entry is kept anyway and
        // relabelled as a failed location.
        if (!city.getCityName().equals("")) {
            mergeCities.add(city);
        } else {
            city.setCityName("定位失败");
            mergeCities.add(city);
        }
        // 载入数据库
        allCities = cityService.getAll(0, 0);
        for (int j = 0; j < allCities.size(); j++) {
            mergeCities.add(allCities.get(j));
        }
        return mergeCities;
    }

    public void initList() {
        cities = buildCityList();
        cityAdapter = new CityAdapter(CityActivity.this,
                cities, "");
        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        // Touching a letter on the SideBar is handled by CitySectionScroller.
        sideBar.setOnTouchingLetterChangedListener(new CitySectionScroller(this));
        listView = (ListView) findViewById(R.id.myListView);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new CityItemClickListener(this));
        // The SideBar receives the ListView before the adapter is set on it.
        sideBar.setListView(listView);
       listView.setAdapter(cityAdapter);
        // Hides the loading layer once the list is ready.
        typeDelayLayout.setVisibility(View.GONE);
        dataLoaded = true;
    }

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
