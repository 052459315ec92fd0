/*
 * Shows paged comments for the event whose id arrives as the "Id" extra. initViews binds
 * CommentAdapter2 to items and starts CommentLoadTask with "0". loadData checks the network and
 * calls loadComments, which uses requestComments to post a signed request with pageCurrent,
 * pageSize and id. A successful reply is parsed into CommentItem objects appended to comments, and
 * pageIndex moves forward. A short or empty page starts CommentRefreshTask. Failures set loadState
 * to 1 and post errorRunnable through handler, so it runs on the main thread. When offline,
 * networkRetry starts on a new thread instead.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.View.OnCommentLoadListener;
import com.peltanex.nby.View.XListViewComment;
import com.peltanex.nby.adapter.CommentAdapter2;
import com.umeng.a.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements OnClickListener,
        OnCommentLoadListener {

    static int instanceCount = 0;
    // 评论适配器
    CommentAdapter2 commentAdapter;
    // 列表视图
    XListViewComment listView;
    // 加载层
    RelativeLayout loadLayout;
    // 加载讯息
    private TextView loadText;
    // 加载进度条
    private ProgressBar progressBar;
    // 返回控件
    private LinearLayout backButton;
    // 评论接口地址
    private String url = "";
    // 页数
    int pageIndex = 1;
    // 页面数量
    private int pageSize = 30;
    // 评论
    ArrayList comments = new ArrayList();
    // 评论项
    ArrayList items = new ArrayList();
    // 最后已加载
    int loadedCount = 0;
    // 加载状态
    int loadState = 0;
    // 是否加载
    boolean isLoading = false;
    // 记录上一次加载的数量
    private int lastCount = 0;
    // 主线程Handler
    private Handler handler = new Handler();
    // 页面名称
    private String tag = "CommentActivity";
    // 活动ID
    private String eventId = "";

    /**
     * State 0 shows the progress bar with the location_des text. State 1 reveals the load layer
     * with the reload-error text, hides the spinner and makes the whole layer a retry button
     * through CommentRetryListener. Any other value does nothing.
     */
    final void showLoadState(int state) {
        switch (state) {
        case 0:
            loadText.setText(getResources().getString(R.string.location_des));
            progressBar.setVisibility(View.VISIBLE);
            break;
        case 1:
            loadLayout.setVisibility(View.VISIBLE);
            loadText.setText(getResources()
                    .getString(R.string.re_load_error_btn));
            progressBar.setVisibility(View.INVISIBLE);
            loadLayout.setOnClickListener(new CommentRetryListener(
                    this));
            break;
        default:
            break;
        }
    }

    private void initViews() {
        // 初始化控件
        // 关联适配器
        url = "http://api.tripapp.example/api/1/Comments/GetComments";
        loadLayout = (RelativeLayout) findViewById(R.id.dataloadRela);
        loadText = (TextView) findViewById(R.id.refreshdataTextStr);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        backButton = (LinearLayout) findViewById(R.id.leftLinner);
        backButton.setOnClickListener(this);
        loadText.setText(getResources().getString(R.string.comment_list_loading));
        listView = (XListViewComment) findViewById(android.R.id.list);
        // Pull-to-refresh and pull-to-load-more are both switched off at start.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        commentAdapter = new CommentAdapter2(this,
                items, listView);
        listView.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        Intent intent = getIntent();
        // Used as the "id" parameter of every comment request.
        eventId = intent.getStringExtra("Id");
        // 开始读取数据
        CommentLoadTask commentLoadTask = new CommentLoadTask(this);
        // onRefresh and onLoadMore start the same task with "-1" and "1" instead of "0".
        commentLoadTask.execute("0");
    }

    /**
     * Returns the raw response body, or "" when the network is unavailable, in which case the
     * retry runnable is started on a new thread.
     */
    private String requestComments() {
        PreferenceStore preferenceStore = PreferenceStore.create(
                CommentActivity.this, "funplay_user");
        String uid = (String) preferenceStore.get("uid", "");
        if (TextUtils.isEmpty(uid)) {
        }
        String response = "";
        SignedRequest signedRequest = new SignedRequest();
        // pageIndex and pageSize are sent as decimal strings, e.g. pageCurrent "2", pageSize "30".
        signedRequest.putParam("pageCurrent", "" + CommentActivity.this.pageIndex);
        signedRequest.putParam("pageSize", "" + this.pageSize);
        signedRequest.putParam("id", CommentActivity.this.eventId + "");
        // 判断网络
        if (NetworkUtil.isNetworkAvailable(this)) {
            signedRequest.setUrl(url);
            response = signedRequest.fetchResponse();
        } else {
            // 无网络服务
            new Thread(networkRetry).start();
        }
        return response;
    }

    private void loadComments() {
        loadState = 0;
        // 读取评论类别
        String commentList = requestComments();
        try {
            // 如果返回字符串为空
            if (TextUtils.isEmpty(commentList)) {
                // 出现网络异常
                loadState = 1;
                handler.post(errorRunnable);
            } else {
                // 读取活动评论
                JSONObject responseObject = new JSONObject(commentList);
                // 成功返回
                if (responseObject.get("Message").equals("成功")) {
                    // 解析评论列表
                    JSONArray commentArray = new JSONArray(responseObject
                            .get("Comments").toString());
                    if (commentArray.length() > 0) {
                        // Example with pageSize 30: a first page of 30 comments moves pageIndex to
                        // 2 and starts no refresh task. A following page of 12 moves it to 3, sets
                        // lastCount to 12, brings loadedCount to 42 and starts CommentRefreshTask
                        // because 12 < 30.
                        pageIndex = pageIndex + 1;
                        lastCount = commentArray.length();
                        for (int i = 0; i < lastCount; i++) {
                            loadedCount = loadedCount + 1;
                            JSONObject commentObject = commentArray
                                    .getJSONObject(i);
                            CommentItem commentItem = new CommentItem();
                            // Each field is required. A missing key throws JSONException, which
                            // jumps to the catch below, while comments parsed earlier in the same
                            // page stay in the list.
                            commentItem.setComId(commentObject.getInt("ComId"));
                            commentItem.setSmallPhoto(commentObject.getString("SmallPhoto"));
                            commentItem.setNickname(commentObject.getString("Nickname"));
                            commentItem.setContent(commentObject.getString("Content"));
                            commentItem.setAddTimeStr(commentObject.getString("AddTimeStr"));
                            commentItem.setReplyDate(commentObject.getString("ReplyDate"));
                            commentItem.setReply(commentObject.getString("Reply"));
                            commentItem
                                    .setOrganizerName(commentObject.getString("OrganizerName"));
                            commentItem.setOrganizerPhoto(commentObject
                                    .getString("OrganizerPhoto"));
                            comments.add(commentItem);
                        }
                        if (commentArray.length() < pageSize) {
                            CommentRefreshTask commentRefreshTask = new CommentRefreshTask(
                                    CommentActivity.this);
                            commentRefreshTask.execute("");
                        }
                     }else{
                         // 列表为空
                         CommentRefreshTask commentRefreshTask = new CommentRefreshTask(
                                 CommentActivity.this);
                         commentRefreshTask.execute("");
                     }
                    } else {
                    // 失败返回
                    loadState = 1;
                    handler.post(errorRunnable);
                }
            }
        } catch (JSONException e) {
            // 异常提示
            e.printStackTrace();
            loadState = 1;
            handler.post(errorRunnable);
        }
    }

    final void loadData() {
        // 判断有网状态
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadComments();
        } else {
            // 开线程
            new Thread(networkRetry).start();
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, then stamps the list with the current
     * time.
     */
    final void finishRefresh() {
        // 刷新完成
        listView.stopRefresh();
        listView.stopLoadMore();
        // 更新刷新时间
        Date date = new Date();
        listView.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        new CommentLoadTask(this).execute("-1");

    }

    @Override
    public void onLoadMore() {
        new CommentLoadTask(this).execute("1");

    }

    // 网络服务线程
    Runnable networkRetry = new CommentFetchRunnable(this);
    // 错误线程
    Runnable errorRunnable = new CommentPageRunnable(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.leftLinner:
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
        setContentView(R.layout.activity_comment);
        // 捕获异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // 友盟
        MobclickAgent.openActivityDurationTrack(false);
        // 开始活动
        CommonUtil.enableAnalytics(CommentActivity.this);
        // 初始化控件
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 跟踪页面
        CommonUtil.initAnalytics(tag, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 跟踪页面
        CommonUtil.setAnalyticsUser(tag, this);
    }
}
