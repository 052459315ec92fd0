/*
 * Shows a paged list of experiences for the id passed in the FPID extra, fetched with signed
 * requests to a remote API. Loads run through ExperienceListLoadTask, and parseExperienceList
 * requests page pageCurrent of size pageSize, turns each JSON item into an Experience and hands
 * the result to ExperienceListRefreshTask, marking a short page with allno. Failures set
 * errorState to 1 and post showErrorRunnable to the main-thread handler, while a missing network
 * starts waitForNetworkRunnable on a new thread. setLoadState switches the overlay between the
 * reload prompt and two error states with different retry listeners.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityExperienceListActivity extends BaseActivity implements View.OnClickListener, SearchLoadListener {
    private String fpid;
    RelativeLayout dataLoadLayout;
    FrameLayout dataFrame;
    private String title;
    TextView refreshText;
    XListViewExperience listView;
    private LinearLayout leftLayout;
    ExperienceAdapter adapter;
    private ProgressBar progressBar;
    private HashMap<String, String> params;
    static int instanceCount = 0;
    private String logTag = "ActivityExperienceListActivity";
    /**
     * Parsed Experience items are appended here, while the adapter was built over adapterItems.
     */
    ArrayList experiences = new ArrayList();
    ArrayList adapterItems = new ArrayList();
    /**
     * The handler is created while the activity is constructed, so it is bound to the main looper
     * and carries UI work posted from background parsing.
     */
    private Handler handler = new Handler();
    boolean loading = false;
    /**
     * This is the 1-based page number sent to the server. It advances only after a page with at
     * least one item, so an empty or failed page is requested again.
     */
    int pageCurrent = 1;
    private int pageSize = 30;
    private int itemCount = 0;
    /**
     * This is a running total of items parsed across all pages, and it is never reset here.
     */
    int loadedCount = 0;
    /**
     * It is set to 0 at the start of each parse and to 1 on any failure.
     */
    int errorState = 0;
    Runnable showErrorRunnable = new ExperienceListRefresher(this);
    Runnable waitForNetworkRunnable = new ExperienceListLoaderRunnable(this);

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.leftLinner:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Ends both the refresh and load-more indicators together, whichever was running, and stamps
     * the list with the current time.
     */
    final void refreshList() {
        this.listView.finishRefresh();
        this.listView.finishLoadMore();
        Date date = new Date();
        this.listView.setRefreshTime(date);
    }

    /**
     * Parses only when a network is present; otherwise the waiting runnable runs on its own thread
     * so the caller isn't blocked.
     */
    final void loadData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            parseExperienceList();
        } else {
            new Thread(this.waitForNetworkRunnable).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_experience_list);
        this.params = new HashMap<>();
        CrashHandler.getInstance().init(this);
        CommonUtil.enableAnalytics(this);
        this.leftLayout = (LinearLayout) findViewById(R.id.leftLinner);
        this.leftLayout.setOnClickListener(this);
        this.dataFrame = (FrameLayout) findViewById(R.id.dataloadRelaFrameLayout);
        this.fpid = getIntent().getStringExtra("FPID");
        this.title = getIntent().getStringExtra("Title");
        this.refreshText = (TextView) findViewById(R.id.refreshdataTextStr);
        this.dataLoadLayout = (RelativeLayout) findViewById(R.id.dataloadRela);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.listView = (XListViewExperience) findViewById(android.R.id.list);
        // Both pull gestures start disabled, so onRefresh and onLoadMore fire only after something
        // turns them on.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.adapter = new ExperienceAdapter(this, this.adapterItems, this.listView);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // The first load passes 0; refresh passes -1 and load-more passes 1 to the same task.
        new ExperienceListLoadTask(this).execute(new String[]{"0"});
    }

    @Override
    public void onRefresh() {
        new ExperienceListLoadTask(this).execute(new String[]{"-1"});
    }

    @Override
    public void onLoadMore() {
        new ExperienceListLoadTask(this).execute(new String[]{"1"});
    }

    private void parseExperienceList() {
        this.errorState = 0;
        try {
            String jsonString = requestExperiences();
            // requestExperiences also returns an empty string when the network is down, so that
            // case lands here as an error too.
            if (TextUtils.isEmpty(jsonString)) {
                this.errorState = 1;
                this.handler.post(this.showErrorRunnable);
                return;
            }
            JSONObject obj = new JSONObject(jsonString);
            // A missing Message key throws JSONException, which the catch below handles; any other
            // message counts as a failure.
            if (obj.get("Message").equals("成功")) {
                JSONArray array = new JSONArray(obj.get("Experiences").toString());
                if (array.length() > 0) {
                    // The page counter moves on before items are read, so if a later item throws,
                    // the next request still asks for the following page.
                    this.pageCurrent++;
                    this.itemCount = array.length();
                    int i = 0;
                    while (i < this.itemCount) {
                        // The count goes up before the item is read, so an item missing a field
                        // still adds to loadedCount, and items parsed before it stay in
                        // experiences.
                        this.loadedCount++;
                        JSONObject item = array.getJSONObject(i);
                        Experience experienceItem = new Experience();
                        experienceItem.setId(item.getInt("ID"));
                        experienceItem.setIntro(item.getString("intro"));
                        experienceItem.setAddTime(item.getString("AddTimeString").toString());
                        experienceItem.setNickname(item.getString("Nickname"));
                        experienceItem.setUserPhoto(item.getString("UserPhoto"));
                        experienceItem.setCover(item.getString("Cover"));
                        this.experiences.add(experienceItem);
                        i++;
                    }
                    // A short page means there is nothing more to load
                    if (array.length() < this.pageSize) {
                        // For example, 12 items against a page size of 30 sends allno, while
                        // exactly 30 sends an empty string and leaves further pages possible.
                        new ExperienceListRefreshTask(this).execute("allno");
                        return;
                    } else {
                        new ExperienceListRefreshTask(this).execute("");
                        return;
                    }
                }
                // A success response with no items also passes an empty string, not allno.
                new ExperienceListRefreshTask(this).execute("");
                return;
            }
            // This is reached when the message is anything other than the success text.
            this.errorState = 1;
            this.handler.post(this.showErrorRunnable);
        } catch (JSONException e) {
            e.printStackTrace();
            this.errorState = 1;
            this.handler.post(this.showErrorRunnable);
        }
    }

    private String requestExperiences() {
        SignedRequest request = new SignedRequest();
        request.putParam("FPID", this.fpid);
        request.putParam("pageSize", new StringBuilder().append(this.pageSize).toString());
        request.putParam("pageCurrent", new StringBuilder().append(this.pageCurrent).toString());
        // The network is checked again here because parseExperienceList can be reached without
        // loadData's check. When offline, the waiter thread starts and the empty result makes the
        // caller report an error.
        if (NetworkUtil.isNetworkAvailable(this)) {
            request.setUrl("http://api.travel.example/api/1/experiences/experiences");
            return request.fetchResponse();
        }
        new Thread(this.waitForNetworkRunnable).start();
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.setAnalyticsUser(this.logTag, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.initAnalytics(this.logTag, this);
    }

    /**
     * State 0 only resets the prompt text. States 1 and 2 both show the overlay with the error
     * text but attach different retry listeners, and any other value does nothing.
     */
    final void setLoadState(int state) {
        switch (state) {
            case 0:
                this.refreshText.setText(getResources().getString(R.string.refreshstr));
                return;
            case 1:
                this.dataLoadLayout.setVisibility(View.VISIBLE);
                this.refreshText.setText(getResources().getString(R.string.loading_error));
                this.dataLoadLayout.setOnClickListener(new ActivityExperienceReloadClickListener(this));
                return;
            case 2:
                this.dataLoadLayout.setVisibility(View.VISIBLE);
                this.refreshText.setText(getResources().getString(R.string.loading_error));
                this.dataLoadLayout.setOnClickListener(new LoadDataClickListener(this));
                return;
            default:
                return;
        }
    }
}
