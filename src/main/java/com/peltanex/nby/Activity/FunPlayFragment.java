/*
 * Shows a paged list of places, loaded either for a chosen city or around the device's position,
 * with filter, sort and city controls. onViewCreated reads the saved query from the
 * "funplay_FunpLayParams" store and binds the views. It then either starts a load task at once
 * (city and keyword modes) or starts location; onReceiveLocation takes a fix and starts the load.
 * loadData builds the request through requestPlaces from the stored Type, OrderBy, CategoryName
 * and date keys, and parses the reply into resultList. It reports the outcome through errorCode, a
 * posted error or empty task, or a LoadStateTask. Paging and UI state live in package fields
 * shared with the helper listener and task classes, each of which is built with this fragment.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.peltanex.nby.R;
import com.peltanex.nby.Model.Category;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.View.XListView;
import com.peltanex.nby.View.XListViewActionListener;
import com.peltanex.nby.location.LocationOptionFactory;
import com.peltanex.nby.service.PlaceCategoryDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逛逛
 */
public class FunPlayFragment extends ListFragment implements XListViewActionListener {
    static int sequence = 0;
    private LinearLayout filterLinear;
    private LinearLayout sortLinear;
    RelativeLayout dataLoadLayout;
    private RelativeLayout titleLayout;
    private TextView relocationButton;
    private ProgressBar progressBar;
    RelativeLayout filterSortLayout;
    XListView listView;
    private View rootView;
    com.peltanex.nby.adapter.FunPlayAdapter adapter;
    private Context context;
    LocationClient locationClient;
    private LocationOptionFactory locationOption;
    public BaiduLocationListener locationListener;
    private PlaceCategoryDao categoryService;
    private PreferenceStore funPlayParams;
    HashMap statMap;
    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;
    /**
     * Query mode copied from the stored Type key: city, location or location_category_keyword.
     * requestPlaces and onRefresh reload it from the store, and bindViews and loadData read it, so
     * it must be set before bindViews runs.
     */
    String type;
    private String cityCode;
    String cityName;
    private String categoryName;
    private String keyWord;
    /**
     * Holds the user's uid, read by requestPlaces and the click listeners; an empty uid is sent to
     * the server as userId "0".
     */
    PreferenceStore userPrefs;
    private EmptyCallback loader;
    private TextView localbarSortView;
    private TextView cityView;
    private TextView localbarFilterView;
    TextView refreshText;
    private TextView filterView;
    private TextView sortView;
    private LinearLayout titleSearchLayout;
    private LinearLayout cityLayout;
    private LinearLayout localbarFilter;
    private LinearLayout localbarSort;
    private String statTag = "FunPlayFragment";
    /**
     * Passed to each new adapter; it is false in city mode and true in the other modes.
     */
    Boolean locationMode = true;
    /**
     * True until the first onRefresh; onReceiveLocation uses it to choose the load argument "0" or
     * "-1".
     */
    Boolean firstLoad = true;
    private boolean loading = false;
    private int loadStage = 1;
    /**
     * Page index sent with each request; it starts at 1 and loadData advances it after each
     * non-empty page.
     */
    int pageNumber = 1;
    /**
     * Sent as count; a reply with fewer items than this is reported as the last page.
     */
    private int pageSize = 30;
    private int lastPageSize = 0;
    /**
     * Created with the fragment, so posted tasks run on the looper of the thread that built it;
     * loadData posts emptyTask and errorTask here.
     */
    private Handler handler = new Handler();
    private CommonUtil statsHelper = new CommonUtil();
    /**
     * resultList receives the items parsed by loadData, while dataList is the list handed to the
     * adapter and to XListView.
     */
    ArrayList resultList = new ArrayList();
    ArrayList dataList = new ArrayList();
    int totalCount = 0;
    /**
     * Outcome of the last loadData: 0 while running or after success, 1 for a non-success Message
     * or a JSON error, 5 for an empty or offline reply.
     */
    int errorCode = 0;
    boolean cityRequested = false;
    boolean loadMoreRequested = false;
    private boolean sortPending = false;
    /**
     * Last scroll state seen by onScrollChanged: true after state 1, false after state 2.
     */
    private boolean pullEnabled = true;

    Runnable delayedRefreshTask = new FunPlayDelayRunnable(this);

    /**
     * Started on a new thread when onScrollChanged moves to state 2.
     */
    Runnable stopRefreshTask = new DelayedHideRunnable(this);

    /**
     * Receives empty message 0 from delayedRefreshTask 200 ms after that task runs.
     */
    Handler refreshHandler = new AnimationHandler(this);

    /**
     * Started on a new thread by requestPlaces when no network is available.
     */
    Runnable retryLoadTask = new LooperTaskRunnable(this);

    /**
     * Posted to handler by loadData on failure, and by handleMessageCode for codes 62 and 68.
     */
    Runnable errorTask = new DelayedLoadRunnable(this);

    /**
     * Posted to handler by loadData when the reply is empty.
     */
    Runnable emptyTask = new DelayedRefreshRunnable(this);

    private View.OnClickListener clickListener;
    {
        clickListener = new FunPlayClickListener(this);
    }

    /**
     * Looks up the views on the host activity and wires the shared click listener. It shows the
     * city, category and sort labels from the stored query, normalising the stored CategoryName
     * and, in one case, OrderBy. It reads funPlayParams and type, so onViewCreated sets both
     * before calling it.
     */
    private void bindViews(Activity activity) {
        localbarFilter = (LinearLayout) activity.findViewById(R.id.xlistview_localbar_filter);
        localbarFilter.setOnClickListener(clickListener);
        localbarSort = (LinearLayout) activity.findViewById(R.id.xlistview_localbar_sort);
        localbarSort.setOnClickListener(clickListener);
        localbarFilterView = (TextView) activity.findViewById(R.id.xlistview_localbar_filter_view);
        localbarSortView = (TextView) activity.findViewById(R.id.xlistview_localbar_sort_view);
        filterLinear = (LinearLayout) activity.findViewById(R.id.filter_linear);
        filterLinear.setOnClickListener(clickListener);
        sortLinear = (LinearLayout) activity.findViewById(R.id.sort_linear);
        sortLinear.setOnClickListener(clickListener);
        filterView = (TextView) activity.findViewById(R.id.filter_view);
        sortView = (TextView) activity.findViewById(R.id.sort_view);
        cityView = (TextView) activity.findViewById(R.id.CityView);
        cityLayout = (LinearLayout) activity.findViewById(R.id.cityLinear);
        cityLayout.setVisibility(View.VISIBLE);
        cityLayout.setOnClickListener(clickListener);

        titleSearchLayout = (LinearLayout) activity.findViewById(R.id.fun_paly_title_search);
        titleSearchLayout.setOnClickListener(clickListener);
        dataLoadLayout = (RelativeLayout) activity.findViewById(R.id.dataloadRela);
        dataLoadLayout.setVisibility(View.VISIBLE);
        relocationButton = (TextView) activity.findViewById(R.id.relocationBtn);
        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar1);
        titleLayout = (RelativeLayout) activity.findViewById(R.id.title_inc);
        refreshText = (TextView) activity.findViewById(R.id.refreshdataTextStr);

        filterSortLayout = (RelativeLayout) activity.findViewById(R.id.filter_sort);
        // The list is looked up only when it is still null; it then gets this fragment as its
        // action listener, together with dataList.
        if (this.listView == null)
            this.listView = (XListView) getActivity().findViewById(android.R.id.list);
        this.listView.setActionListener(this, this.dataList);
        // City mode shows the chosen CityName; every other mode shows LocationCityName, which
        // onReceiveLocation stores.
        if ((funPlayParams.get("Type", "") != null) && (funPlayParams.get("Type", "").equals("city"))) {
            cityView.setText(funPlayParams.get("CityName", "").toString());
        } else {
            cityView.setText(funPlayParams.get("LocationCityName", "").toString());
        }
        this.categoryService = new PlaceCategoryDao(this.context);
        // An empty CategoryName and "all" both show the default filter label and store "all". Any
        // other value is looked up with getByQuanPin and shown by its category name.
        if ((funPlayParams.get("CategoryName", "") != null) && (funPlayParams.get("CategoryName", "").equals(""))) {
            filterView.setText(getResources().getString(R.string.filter_dialog_str));
            funPlayParams.put("CategoryName", "all");
        } else if ((funPlayParams.get("CategoryName", "") != null) && (!funPlayParams.get("CategoryName", "").equals("all"))) {
            Category category = this.categoryService.getByQuanPin(funPlayParams.get("CategoryName", "").toString());
            filterView.setText(category.getCategoryName());
            funPlayParams.put("CategoryName", funPlayParams.get("CategoryName", ""));
        } else {
            filterView.setText(getResources().getString(R.string.filter_dialog_str));
            funPlayParams.put("CategoryName", "all");
        }
        // Each known OrderBy code selects its own label; "mr", unknown codes and a null value show
        // the default sort label.
        if (funPlayParams.get("OrderBy", "") != null) {
            switch (funPlayParams.get("OrderBy", "").toString()) {
                case "tj":
                    sortView.setText(getResources().getString(R.string.new_order_view));
                    break;
                case "zj":
                    // In city mode "zj" is replaced by "mr" in the store and shown with the
                    // default label, so addSortParam then sends sorttype "tj" for it.
                    if ((type.equals("city"))) {
                        sortView.setText(getResources().getString(R.string.sort_dialog_str));
                        funPlayParams.put("OrderBy", "mr");
                    } else {
                        sortView.setText(getResources().getString(R.string.nearest_order_view));
                    }
                    break;
                case "djl":
                    sortView.setText(getResources().getString(R.string.hotest_order_view));
                    break;
                case "js":
                    sortView.setText(getResources().getString(R.string.done_order_view));
                    break;
                case "ks":
                    sortView.setText(getResources().getString(R.string.begun_order_view));
                    break;
                case "clh":
                    sortView.setText(getResources().getString(R.string.cost_lowtohigh_text));
                    break;
                case "chl":
                    sortView.setText(getResources().getString(R.string.cost_hightolow_text));
                    break;
                case "mr":
                    sortView.setText(getResources().getString(R.string.sort_dialog_str));
                    break;
                default:
                    sortView.setText(getResources().getString(R.string.sort_dialog_str));
                    break;
            }
        } else {
            sortView.setText(getResources().getString(R.string.sort_dialog_str));
        }
    }

    /**
     * Copies the stored OrderBy into sorttype. The seven known codes pass through unchanged, and
     * anything else, including "mr" or an empty value, becomes "tj"; for example, OrderBy "mr"
     * sends sorttype=tj.
     */
    private void addSortParam(SignedRequest request) {
        switch (this.funPlayParams.get("OrderBy", "").toString()) {
            case "tj":
                request.putParam("sorttype", "tj");
                break;
            case "zj":
                request.putParam("sorttype", "zj");
                break;
            case "djl":
                request.putParam("sorttype", "djl");
                break;
            case "js":
                request.putParam("sorttype", "js");
                break;
            case "ks":
                request.putParam("sorttype", "ks");
                break;
            case "clh":
                request.putParam("sorttype", "clh");
                break;
            case "chl":
                request.putParam("sorttype", "chl");
                break;
            default:
                request.putParam("sorttype", "tj");
        }

    }

    /**
     * Sends the stored CategoryName, or "all" when it is empty; bindViews normally stores "all" in
     * place of empty before any request.
     */
    private void addCategoryParam(SignedRequest request) {
        if (this.funPlayParams.get("CategoryName", "").equals(""))
            request.putParam("category", "all");
        else
            request.putParam("category", this.funPlayParams.get("CategoryName", "").toString());
    }

    /**
     * Sets the status row for a state. State 0 shows the locating text with the spinner. State 1
     * shows the relocate prompt and makes the row start a LocateClickListener. State 2 shows the
     * load-error prompt with a RelocateClickListener. Other values change nothing, and only states
     * 1 and 2 force the row visible.
     */
    void showLocationState(int state) {
        switch (state) {
            case 0:
                this.refreshText.setText(getActivity().getResources()
                        .getString(R.string.location_des));
                this.progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.dataLoadLayout.setVisibility(View.VISIBLE);
                this.refreshText.setText(getActivity().getResources()
                        .getString(R.string.re_location_btn));
                this.progressBar.setVisibility(View.INVISIBLE);
                this.dataLoadLayout.setOnClickListener(
                        new LocateClickListener(this));

                break;
            case 2:
                this.dataLoadLayout.setVisibility(View.VISIBLE);
                this.refreshText.setText(getActivity().getResources()
                        .getString(R.string.re_load_error_btn));
                this.progressBar.setVisibility(View.INVISIBLE);
                this.dataLoadLayout.setOnClickListener(
                        new RelocateClickListener(this));

                break;
            default:
                break;
        }

    }

    /**
     * Adds startDate and endDate from the store only when DateFlag is non-empty; otherwise no date
     * range is sent.
     */
    private void addDateParam(SignedRequest request) {
        if (!this.funPlayParams.get("DateFlag", "").equals("")) {
            request.putParam("startDate", this.funPlayParams.get("startDate", "").toString());
            request.putParam("endDate", this.funPlayParams.get("endDate", "").toString());
        }
    }

    /**
     * Ends both the pull-refresh and the load-more indicators and stamps the list with the current
     * time.
     */
    final void finishRefresh() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        Date date = new Date();

        this.listView.setRefreshTime(date);
    }

    /**
     * Builds a signed request for the stored Type and returns the raw reply text, or an empty
     * string when offline. City mode sends cityCode to the Places endpoint. Location and
     * location_category_keyword send the stored lon and lat to the Location endpoint. All three
     * send the sort, category and date filters, keyWord (or "all"), userId (or "0"), page and
     * count.
     */
    private String requestPlaces() {
        String requestUrl = "";
        String lon = (String) this.funPlayParams.get("Lon", "");
        String lat = (String) this.funPlayParams.get("Lat", "");
        String userId = (String) this.userPrefs.get("uid", "");
        PreferenceStore filterParams = PreferenceStore.create(getActivity(), "funplay_user");
        String filterType = (String) filterParams.get("uid", "");
        if (TextUtils.isEmpty(filterType)) {}

        SignedRequest request = new SignedRequest();
        // type is reloaded from the store here, so a Type stored since onViewCreated takes effect
        // on the next request.
        type = this.funPlayParams.get("Type", "").toString();
        switch (type) {
            case "city":
                requestUrl = "http://api.tripapp.example/api/1/statuses/Places_sort_M";
                request = new SignedRequest();

                addSortParam(request);
                addCategoryParam(request);
                addDateParam(request);

                request.putParam("city", this.cityCode);

                if (TextUtils.isEmpty(this.keyWord))
                    request.putParam("keyWord", "all");
                else {
                    request.putParam("keyWord", this.keyWord);
                }

                if (TextUtils.isEmpty(userId))
                    request.putParam("userId", "0");
                else {
                    request.putParam("userId", userId);
                }

                request.putParam("page", "" + this.pageNumber);
                request.putParam("count", "" + this.pageSize);

                break;
            case "location":
                request = new SignedRequest();


                addSortParam(request);
                addCategoryParam(request);
                addDateParam(request);

                // This branch also stores KeyWord "all", but the keyWord sent below is still the
                // field value read in onViewCreated.
                this.funPlayParams.put("KeyWord", "all");
                request.putParam("lon", lon);
                request.putParam("lat", lat);

                if (TextUtils.isEmpty(userId))
                    request.putParam("userId", "0");
                else {
                    request.putParam("userId", userId);
                }

                request.putParam("page", "" + this.pageNumber);
                request.putParam("count", "" + this.pageSize);

                if (TextUtils.isEmpty(this.keyWord))
                    request.putParam("keyWord", "all");
                else {
                    request.putParam("keyWord", this.keyWord);
                }

                requestUrl = "http://api.tripapp.example/api/1/statuses/Location_sort_M";
                break;
            case "location_category_keyword":
                request = new SignedRequest();

                addSortParam(request);
                addDateParam(request);
                addCategoryParam(request);

                if (TextUtils.isEmpty(this.keyWord))
                    request.putParam("keyWord", "all");
                else {
                    request.putParam("keyWord", this.keyWord);
                }

                if (TextUtils.isEmpty(userId))
                    request.putParam("userId", "0");
                else {
                    request.putParam("userId", userId);
                }

                request.putParam("page", "" + this.pageNumber);
                request.putParam("count", "" + this.pageSize);
                request.putParam("lon", lon);
                request.putParam("lat", lat);
                requestUrl = "http://api.tripapp.example/api/1/statuses/Location_sort_M";
                break;


        }

        // A Type that matches none of the cases leaves the request without parameters and
        // requestUrl empty. When the network is up, requestUrl is reused to hold the reply text
        // from fetchResponse.
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            request.setUrl(requestUrl);
            requestUrl = request.fetchResponse();
        } else {
            new Thread(this.retryLoadTask).start();
            return "";
        }
        return requestUrl;
    }

    /**
     * Runs one page request and folds the reply into the list state. errorCode is reset first so a
     * code from the previous call does not linger.
     */
    private void loadData() {
        this.errorCode = 0;
        try {
            String result = requestPlaces();

            // Empty reply: errorCode 5, and emptyTask is posted to the main-thread handler.
            if (TextUtils.isEmpty(result)) {
                this.errorCode = 5;
                this.handler.post(this.emptyTask);
                return;
            }

            JSONObject resultJSON = new JSONObject(result);
            // A Message other than the expected success text sets errorCode 1. A missing Message
            // or Statuses key, or a malformed item, throws JSONException and ends the same way.
            // Items parsed before that point stay in resultList.
            if (resultJSON.get("Message").equals("成功")) {
                JSONArray statuseArray = new JSONArray(resultJSON.get("Statuses").toString());

                // Only a non-empty page advances pageNumber, so after an empty reply the same page
                // is asked for again.
                if (statuseArray.length() > 0) {
                    this.pageNumber += 1;
                    this.lastPageSize = statuseArray.length();
                    int i = 0;
                    for (i = 0; i < this.lastPageSize; ++i) {
                        // totalCount grows by one per item across all pages and is not reset
                        // anywhere in this class.
                        ++this.totalCount;

                        JSONObject jsonItem = statuseArray.getJSONObject(i);
                        FunPlayItem filtItem = new FunPlayItem();
                        filtItem.setId(jsonItem.getInt("Id"));
                        filtItem.setTitle(jsonItem.getString("Title"));
                        filtItem.setIntro(jsonItem.getString("Intro"));
                        filtItem.setCost(jsonItem.getString("Cost"));
                        filtItem.setOrganizerPhoto(jsonItem.getString("OrganizerPhoto"));
                        // comCount and ActivityAddress may hold JSON null, which getString returns
                        // as the text "null"; these become a count of 0 and an empty address.
                        if (!jsonItem.getString("comCount").equals("null"))
                            filtItem.setCommentCount(jsonItem.getInt("comCount"));
                        else
                            filtItem.setCommentCount(0);
                        if ((jsonItem.getString("ActivityAddress").equals("null")) || (jsonItem.getString("ActivityAddress") == "null"))
                            filtItem.setActivityAddress("");
                        else
                            filtItem.setActivityAddress(jsonItem.getString("ActivityAddress"));
                        // Distance is read only when type is not city; in city mode the item keeps
                        // whatever distance FunPlayItem starts with.
                        if (!type.equals("city"))
                            filtItem.setDistance(jsonItem.getInt("Distance"));
                        filtItem.setCover(jsonItem.getString("Cover"));
                        // Favorite arrives as a boolean and is stored as one of two fixed strings.
                        filtItem.setFavorite(jsonItem.getBoolean("Favorite") ? "是" : "否");
                        this.resultList.add(filtItem);
                    }
                    // A page shorter than pageSize reports "no", a full page reports "allno", and
                    // an empty page also reports "no". For example, 12 items give "no" and 30 give
                    // "allno".
                    if (statuseArray.length() < this.pageSize)
                        new LoadStateTask(this).execute(new String[] { "no" });
                    else
                        new LoadStateTask(this).execute(new String[] { "allno" });
                } else {
                    new LoadStateTask(this).execute(new String[] { "no" });
                }
            } else {
                this.errorCode = 1;
                this.handler.post(this.errorTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.errorCode = 1;
            this.handler.post(this.errorTask);
        }
    }

    /**
     * When offline, loadData shows the notice and the retry row.
     */
    final void reloadData() {
        loadData();
    }

    /**
     * Shortcut for state 1, which shows the relocate prompt.
     */
    final void showRelocationState() {
        showLocationState(1);
    }

    /**
     * Creates a new location client on each call and attaches a BaiduLocationListener for this
     * fragment. It applies the options from LocationOptionFactory, starts the client and asks for
     * a location once it reports started. onReceiveLocation stops the client, and onDetach stops
     * any client still running.
     */
    public void startLocation() {
        this.locationClient = new LocationClient(getActivity().getApplicationContext());
        this.locationOption = new LocationOptionFactory(this.context, getActivity());
        this.locationListener = new BaiduLocationListener(this);
        this.locationClient.registerLocationListener(this.locationListener);
        this.locationClient.setLocOption(this.locationOption.createOption(this.context));
        this.locationClient.setDebug(true);
        this.locationClient.start();
        if ((this.locationClient != null) && (this.locationClient.isStarted()))
            this.locationClient.requestLocation();
    }

    /**
     * Reacts only to changes of state. State 1 runs delayedRefreshTask on a new thread if the last
     * state was 2, and state 2 runs stopRefreshTask if the last state was 1; repeats do nothing
     * and other values are ignored. For example, the sequence 1, 1, 2 starts stopRefreshTask once
     * and delayedRefreshTask never.
     */
    @Override
    public void onScrollChanged(int positon) {
        switch (positon) {
            case 1:
                if (!this.pullEnabled)
                    new Thread(this.delayedRefreshTask).start();
                this.pullEnabled = true;
                break;
            case 2:
                if (this.pullEnabled) {
                    new Thread(this.stopRefreshTask).start();
                }
                this.pullEnabled = false;
                break;
        }
    }

    /**
     * Applies a location fix: stores longitude and latitude as text, derives the bare city name
     * and stops the client. It then rebuilds the list adapter and starts a load task and an
     * advertisement task for the city. A null location keeps the previous cityName and
     * coordinates.
     */
    public void onReceiveLocation(BDLocation location) {
        this.refreshText.setText(this.context.getResources().getString(R.string.refreshstr));
        this.cityLayout.setVisibility(View.VISIBLE);

        if (location != null) {
            this.cityName = location.getCity();
            this.funPlayParams.put("Lon", "" + location.getLongitude());
            this.funPlayParams.put("Lat", "" + location.getLatitude());
        }
        // Strip administrative suffixes so only the bare city name remains
        if (this.cityName != null) {
            // Longer names are removed before their shorter tails: "市辖区" before "市", and each full
            // prefecture name before "自治州". Removing the tail first would leave the prefix behind,
            // for example "彝族" from "彝族自治州". replace removes every occurrence, not only a trailing
            // one.
            this.cityName = this.cityName.replace("市辖区", "").replace("土家族苗族自治州", "").replace("藏族羌族自治州", "").replace("布依族苗族自治州", "").replace("苗族侗族自治州", "").replace("哈尼族彝族自治州", "").replace("傣族景颇族自治州", "").replace("傈僳族自治州", "").replace("壮族苗族自治州", "").replace("蒙古族藏族自治州", "").replace("蒙古自治州", "").replace("柯尔克孜自治州", "").replace("哈萨克自治州", "").replace("彝族自治州", "").replace("藏族自治州", "").replace("回族自治州", "").replace("傣族自治州", "").replace("白族自治州", "").replace("朝鲜族自治州", "").replace("市", "").replace("自治州", "").replace("地区", "");
        }
        this.cityView.setText(this.cityName);
        // Only a non-null name is stored as LocationCityName, which bindViews shows in the
        // non-city modes.
        if (this.cityName != null) {
            this.funPlayParams.put("LocationCityName", this.cityName);
        }
        // Stopping here ends updates after this fix; a later onRefresh calls startLocation, which
        // builds a new client.
        this.locationClient.stop();
        if (this.listView == null) {
            this.listView = (XListView) getActivity().findViewById(
                    android.R.id.list);
        }

        // Each fix disables both pull refresh and load-more, and a new adapter over dataList,
        // built with the current locationMode, replaces the current one.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);

        this.adapter = new com.peltanex.nby.adapter.FunPlayAdapter(getActivity(), this.dataList, this.listView, this.locationMode);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // Only the first fix before any onRefresh sends "0", and only once. Later fixes send
        // "-1".
        if (this.firstLoad) {
            // loadStage starts at 1 and becomes 2 here, so while firstLoad is still true a second
            // fix starts no load task at all.
            if (this.loadStage == 1) {
                ++this.loadStage;
                new FunPlayLoadTask(this).execute(new String[] { "0" });
            }
        } else
            new FunPlayLoadTask(this).execute(new String[] { "-1" });



        // Runs on every fix, before or after onRefresh, with "all" and the stripped city name,
        // which stays null if no fix has given a city.
        new AdvertisementLoadTask(getActivity()).execute(new String[] { "all", this.cityName });


    }

    /**
     * Only codes 62 and 68 post errorTask; every other code and the message text are ignored.
     */
    public void handleMessageCode(Integer code, String message) {
        if ((code.intValue() == 62) || (code.intValue() == 68))
            this.handler.post(this.errorTask);
    }

    /**
     * Pull refresh clears firstLoad, then reloads by mode. City mode reloads at once with "-1".
     * Any other stored Type, including location_category_keyword, is rewritten to location and a
     * new fix is requested; that fix loads with "-1" because firstLoad is now false.
     */
    @Override
    public void onRefresh() {
        this.firstLoad = false;
        type = this.funPlayParams.get("Type", "").toString();
        if (type.equals("city")) {
            if (this.cityName != null)
                this.funPlayParams.put("CityName", this.cityName);
            this.cityView.setText(this.cityName);
            this.locationMode = false;
            this.cityLayout.setVisibility(View.VISIBLE);
            this.refreshText.setText(getActivity().getResources()
                    .getString(R.string.refreshstr));
            new FunPlayLoadTask(this).execute(new String[] { "-1" });
        } else {
            this.locationMode = true;
            this.funPlayParams.put("Type", "location");
            this.refreshText.setText(getActivity().getResources()
                    .getString(R.string.location_des));
            startLocation();
        }
    }

    @Override
    public void onLoadMore() {
        // Set on load-more, which loads with "1".
        this.loadMoreRequested = true;
        new FunPlayLoadTask(this).execute(new String[] { "1" });
    }

    /**
     * On a fresh start only, finds the list, disables pull refresh and load-more, and attaches an
     * adapter over dataList. onViewCreated has already set locationMode by then, so a city-mode
     * start builds the adapter with false. On a restore, the list and adapter are left as they
     * are.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            this.listView = (XListView) getActivity().findViewById(android.R.id.list);

            this.listView.setPullLoadEnable(false);
            this.listView.setPullRefreshEnable(false);
            this.adapter = new com.peltanex.nby.adapter.FunPlayAdapter(getActivity(), this.dataList, this.listView, this.locationMode);
            this.listView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null);
    }



    /**
     * Inflates the layout once per fragment instance and reuses it when the view is recreated. The
     * view is first removed from any old parent, since Android refuses to add a view that already
     * has one. onViewCreated later replaces context with the Application.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_fun_play1,
                    container, false);
        }
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }

        this.context = this.rootView.getContext();

        return this.rootView;
    }

    /**
     * Stops a running location client so no fix arrives after detaching, and drops loader.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if ((this.locationClient != null) && (this.locationClient.isStarted())) {
            this.locationClient.stop();
        }

        this.loader = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b_2.b(this.statTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b_2.a(this.statTag);
    }

    /**
     * Runs after onViewCreated has bound the views. It replaces the shared listener on the city,
     * filter and sort bar views with dedicated ones, while the other views keep the shared
     * listener. New listeners are created on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.cityLayout.setOnClickListener(new CityClickListener(this));
        this.localbarFilter.setOnClickListener(new CityFilterClickListener(this));
        this.localbarSort.setOnClickListener(new SortClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Type 1 is Animation.RELATIVE_TO_SELF, so slide-in moves from one own height above (y
        // -1.0) to rest and slide-out does the reverse, each over 500 ms.
        this.slideInAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F,
                1, -1.0F, 1, 0.0F);

        this.slideInAnimation.setDuration(500L);
        this.slideOutAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F,
                1, 0.0F, 1, -1.0F);

        this.slideOutAnimation.setDuration(500L);
        // The Application context is what PlaceCategoryDao, the network check and the location
        // option factory receive from here on.
        this.context = getActivity().getApplication();
        // Two stores are used: one for the query state (Type, keyword, category, city,
        // coordinates, sort and dates) and one for the user, holding uid.
        this.funPlayParams = PreferenceStore.create(getActivity(), "funplay_FunpLayParams");

        this.userPrefs = PreferenceStore.create(getActivity(), "funplay_user");

        this.type = ((String)this.funPlayParams.get("Type", ""));

        this.keyWord = ((String)this.funPlayParams.get("KeyWord", ""));

        this.categoryName = ((String)this.funPlayParams.get("CategoryName", ""));

        this.cityCode = ((String)this.funPlayParams.get("CityCode", ""));

        this.cityName = ((String)this.funPlayParams.get("CityName", ""));

        // After binding, picks the start path by Type: city and location_category_keyword load at
        // once with "0"; any other value, including empty, is stored as location and waits for a
        // fix from startLocation.
        bindViews(getActivity());
        if (type.equals("city")) {
            this.funPlayParams.put("Type", "city");
            this.cityView.setText(this.cityName);
            this.funPlayParams.put("CityName", this.cityName);
            this.locationMode = false;
            this.cityLayout.setVisibility(View.VISIBLE);
            this.refreshText.setText(getActivity().getResources()
                    .getString(R.string.refreshstr));
            new FunPlayLoadTask(this).execute(new String[] { "0" });
        } else if (type.equals("location_category_keyword")) {
            this.funPlayParams.put("Type", "location_category_keyword");
            this.locationMode = true;
            this.cityLayout.setVisibility(View.VISIBLE);
            this.refreshText.setText(getActivity().getResources()
                    .getString(R.string.refreshstr));
            // This mode shows the last located city, and its requests use the Lon and Lat stored
            // by that earlier fix.
            this.cityView.setText(this.funPlayParams
                    .get("LocationCityName", new String()).toString());
            new FunPlayLoadTask(this).execute(new String[] { "0" });
        } else {
            this.locationMode = true;
            this.funPlayParams.put("Type", "location");
            this.refreshText.setText(getActivity().getResources()
                    .getString(R.string.location_des));
            startLocation();
        }
    }
}
