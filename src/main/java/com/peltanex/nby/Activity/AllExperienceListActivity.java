/*
 * Pages through every published experience on the server. AllExperienceListTask is started with
 * "0" for the first load, "-1" for refresh and "1" for load more. loadExperiences requests
 * pageSize rows at pageCurrent, parses them into experiences, and then starts
 * AllExperienceRefreshTask, passing "allno" after a short page. On failure it sets errorCode to 1
 * and posts showErrorRunnable through the main-thread handler. showLoadState switches the loading
 * and error views.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.View.SearchLoadListener;
import com.peltanex.nby.View.XListViewExperience;
import com.peltanex.nby.adapter.ExperienceAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * 全部体验：分页列出服务器上所有已发表的体验，可下拉刷新、上拉加载更多。
 */
public class AllExperienceListActivity extends BaseActivity implements View.OnClickListener, SearchLoadListener {
    private String logTag = "AllExperienceListActivity";
    XListViewExperience listView;
    ExperienceAdapter adapter;
    /**
     * loadExperiences appends parsed rows here, but the adapter is bound to experienceItems below.
     * Rows therefore reach the screen only after they are moved into that list.
     */
    ArrayList experiences = new ArrayList();
    ArrayList experienceItems = new ArrayList();
    boolean isLoading = false;
    /**
     * Counts every parsed row across all pages. Nothing in this class resets it.
     */
    int loadedCount = 0;
    int pageIndex = 0;
    /**
     * One-based. It advances only after a non-empty page, so an empty or failed page is requested
     * again next time. For example, the first load asks for page 1 and gets 30 rows, so the next
     * call asks for page 2.
     */
    int pageCurrent = 1;
    /**
     * Set to 0 after a successful parse. Set to 1 for an empty response, a Message other than
     * "成功", or a JSON error.
     */
    int errorCode = 0;
    private int pageSize = 30;
    RelativeLayout loadingLayout;
    FrameLayout dataFrame;
    private TextView refreshText;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so runnables posted from the background load run on the UI thread.
     */
    private Handler handler = new Handler();
    Runnable showErrorRunnable = new AllExperienceLoadRunnable(this);
    /**
     * Started on its own new thread when loadExperiences finds no network.
     */
    Runnable waitForNetworkRunnable = new AllExperienceBackgroundRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is the value of Window.FEATURE_NO_TITLE.
        requestWindowFeature(1);
        setContentView(R.layout.activity_all_experience_list);
        CrashHandler.getInstance().init(this);
        CommonUtil.enableAnalytics(this);
        ((LinearLayout) findViewById(R.id.leftLinner)).setOnClickListener(this);
        this.dataFrame = (FrameLayout) findViewById(R.id.dataloadRelaFrameLayout);
        this.refreshText = (TextView) findViewById(R.id.refreshdataTextStr);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.dataloadRela);
        this.listView = (XListViewExperience) findViewById(android.R.id.list);
        // Both pull gestures start off. Whether anything enables them later is not decided here.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.adapter = new ExperienceAdapter(this, this.experienceItems, this.listView);
        this.listView.setAdapter(this.adapter);
        // "0" marks the first load. onRefresh passes "-1" and onLoadMore passes "1" to the same
        // task.
        new AllExperienceListTask(this).execute(new String[]{"0"});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftLinner) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        new AllExperienceListTask(this).execute(new String[]{"-1"});
    }

    @Override
    public void onLoadMore() {
        new AllExperienceListTask(this).execute(new String[]{"1"});
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the current time as the last
     * refresh.
     */
    final void onLoadComplete() {
        this.listView.finishRefresh();
        this.listView.finishLoadMore();
        this.listView.setRefreshTime(new Date());
    }

    /** 读一页体验；在后台线程里运行 */
    final void loadExperiences() {
        // Offline, no request is made and pageCurrent stays unchanged.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            new Thread(this.waitForNetworkRunnable).start();
            return;
        }
        SignedRequest request = new SignedRequest();
        request.putParam("pageSize", "" + this.pageSize);
        request.putParam("pageCurrent", "" + this.pageCurrent);
        request.setUrl("http://api.travel.example/api/1/experiences/experiences");
        try {
            String jsonString = request.fetchResponse();
            if (TextUtils.isEmpty(jsonString)) {
                this.errorCode = 1;
                this.handler.post(this.showErrorRunnable);
                return;
            }
            JSONObject obj = new JSONObject(jsonString);
            // get throws JSONException when "Message" is absent, and that is handled by the catch
            // below. Success requires exactly the text "成功".
            if (!obj.get("Message").equals("成功")) {
                this.errorCode = 1;
                this.handler.post(this.showErrorRunnable);
                return;
            }
            this.errorCode = 0;
            JSONArray array = obj.getJSONArray("Experiences");
            // An empty array leaves pageCurrent unchanged.
            if (array.length() > 0) {
                this.pageCurrent++;
            }
            for (int i = 0; i < array.length(); i++) {
                this.loadedCount++;
                JSONObject item = array.getJSONObject(i);
                Experience experienceItem = new Experience();
                experienceItem.setId(item.getInt("ID"));
                experienceItem.setIntro(item.getString("intro"));
                experienceItem.setAddTime(item.getString("AddTimeString"));
                experienceItem.setNickname(item.getString("Nickname"));
                experienceItem.setUserPhoto(item.getString("UserPhoto"));
                experienceItem.setCover(item.getString("Cover"));
                this.experiences.add(experienceItem);
            }
            // 不足一页说明没有更多了
            new AllExperienceRefreshTask(this).execute(array.length() < this.pageSize ? "allno" : "");
        } catch (JSONException e) {
            // Rows parsed before a failing field stay in experiences and in loadedCount.
            // pageCurrent has already advanced if the array was non-empty.
            this.errorCode = 1;
            this.handler.post(this.showErrorRunnable);
        }
    }

    /**
     * State 0 shows the refresh text. States 1 and 2 show the same error text but attach different
     * reload listeners to the loading layout. Any other value changes nothing.
     */
    final void showLoadState(int state) {
        switch (state) {
            case 0:
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.refreshText.setText(getResources().getString(R.string.refreshstr));
                return;
            case 1:
                this.dataFrame.setVisibility(View.VISIBLE);
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.refreshText.setText(getResources().getString(R.string.loading_error));
                this.loadingLayout.setOnClickListener(new AllExperienceReloadClickListener(this));
                return;
            case 2:
                this.dataFrame.setVisibility(View.VISIBLE);
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.refreshText.setText(getResources().getString(R.string.loading_error));
                this.loadingLayout.setOnClickListener(new AllExperienceDataLoadClickListener(this));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with initAnalytics in onResume, both under the same logTag.
        CommonUtil.setAnalyticsUser(this.logTag, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.initAnalytics(this.logTag, this);
    }
}
