/*
 * Detail screen for one place or event. onCreate reads the "fpid" and "uid" extras, sizes the
 * photo pager to three quarters of the screen width, binds the views and starts DataLoadTask.
 * Package-visible fields are left to the tasks, callbacks and pager adapter, which are built with
 * this activity. funPlay stays null until loaded. onClick sends each tap to like, the map,
 * comments, sharing, booking or the travel notes. A comment dialog that returns result 2 triggers
 * a reload with DetailLoadTask, and onDestroy cancels the pending auto-scroll.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.Model.Photo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.MyCommentListView;
import com.peltanex.nby.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one place or event (extra "fpid"): photos, texts, latest comments, like, share, map,
 * booking, its travel notes and writing a new one. Loaded by DataLoadTask and DetailLoadTask.
 */
public class FunPlayDetailActivity extends BaseActivity implements View.OnClickListener {

    boolean autoScrollStopped;
    Handler handler = new Handler();
    /**
     * startAutoScroll schedules this runnable, and onDestroy removes it so it cannot run after the
     * screen is gone.
     */
    Runnable autoScrollTask = new AutoScrollRunnable(this);
    /**
     * userId comes from the "uid" extra. like and the write-note check read the stored uid
     * instead.
     */
    String userId, pendingFunPlayId, replyDraft, scrollTarget;
    String funPlayId;
    FunPlayItem funPlay;
    /**
     * Created empty at construction, so the lists are never null before loading.
     */
    ArrayList<CommentItem> commentItems = new ArrayList<CommentItem>();
    List<Photo> items = new ArrayList<Photo>();
    /**
     * coverRatioBase is the screen width and scaledHeight is three quarters of it. For example, a
     * width of 1080 gives 810.
     */
    int coverRatioBase, scaledHeight, screenWidth;
    Context context;

    ImageLoader imageLoader = new ImageLoader();
    ImageLoadCallback thirdPhotoListener = new BannerImageLoadCallback(this);
    ImageLoadCallback detailImageListener = new ImageSetCallback(this);
    ImageLoadCallback coverLoadListener = new DetailBackgroundLoadCallback(this);
    ViewPager viewPager;
    PagerAdapter pageAdapter = new PhotoPagerAdapter(this);
    List<ImageView> imageUrls = new ArrayList<ImageView>();
    List<View> thirdItems = new ArrayList<View>();
    LinearLayout indicatorLayout;
    ViewGroup.LayoutParams coverLayoutParams;
    CommonUtil loginHelper = new CommonUtil();

    TextView thirdNameText, thirdIntroText, costText, detailTitle, detailTitle2, mddNameText,
            mapAddressText, timeText, activityContentText, tipsText, joinContentText, jiaotongText,
            commentCountText, refreshText, applyJoinText;
    ImageView shareButtonImage, experienceContentImage, thirdPhoto;
    View switchImageLayout, allCommentList, costLayout, applyJoinLayout, tipsLayout, joinLayout,
            jiaotongLayout, box3Layout, detailLoadLayout, scrollView, detailShareButton, replyLayout,
            experienceContentLayout, coverLoadLayout;
    MyCommentListView commentListView;
    CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fun_play_detail);
        context = this;
        funPlayId = getIntent().getStringExtra("fpid");
        userId = getIntent().getStringExtra("uid");
        screenWidth = DisplayUtil.getScreenWidth(this);
        coverRatioBase = screenWidth;
        // Integer division rounds down. A width of 1081 gives 3243 / 4 = 810.
        scaledHeight = coverRatioBase * 3 / 4;
        // Built once so the cover size can be reused without working it out again.
        coverLayoutParams = new ViewGroup.LayoutParams(coverRatioBase, scaledHeight);

        viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        // Changes the existing layout params in place. The new height applies at the next layout
        // pass.
        viewPager.getLayoutParams().height = scaledHeight;
        switchImageLayout = findViewById(R.id.detail_switch_image);
        indicatorLayout = (LinearLayout) findViewById(R.id.detail_indicator);
        detailTitle = (TextView) findViewById(R.id.detail_title);
        detailTitle2 = (TextView) findViewById(R.id.detail_title2);
        timeText = (TextView) findViewById(R.id.detail_time);
        mapAddressText = (TextView) findViewById(R.id.detail_address);
        mapAddressText.setOnClickListener(this);
        mddNameText = (TextView) findViewById(R.id.detail_mdd_name);
        costLayout = findViewById(R.id.detail_cost_layout);
        costText = (TextView) findViewById(R.id.detail_cost);
        tipsLayout = findViewById(R.id.detail_tips_layout);
        tipsText = (TextView) findViewById(R.id.detail_tips);
        joinLayout = findViewById(R.id.detail_join_layout);
        joinContentText = (TextView) findViewById(R.id.detail_join);
        jiaotongLayout = findViewById(R.id.detail_jiaotong_layout);
        jiaotongText = (TextView) findViewById(R.id.detail_jiaotong);
        activityContentText = (TextView) findViewById(R.id.detail_content);
        thirdPhoto = (ImageView) findViewById(R.id.detail_third_photo);
        thirdNameText = (TextView) findViewById(R.id.detail_third_name);
        thirdIntroText = (TextView) findViewById(R.id.detail_third_intro);
        box3Layout = findViewById(R.id.detail_box3);
        box3Layout.setOnClickListener(this);
        experienceContentLayout = findViewById(R.id.detail_experience_layout);
        experienceContentImage = (ImageView) findViewById(R.id.detail_experience_image);
        experienceContentImage.setOnClickListener(this);
        coverLoadLayout = findViewById(R.id.detail_cover_load);
        commentCountText = (TextView) findViewById(R.id.detail_comment_count);
        commentListView = (MyCommentListView) findViewById(R.id.detail_comment_list);
        allCommentList = findViewById(R.id.detail_all_comment);
        replyLayout = findViewById(R.id.detail_reply);
        replyLayout.setOnClickListener(this);
        findViewById(R.id.detail_write_experience).setOnClickListener(this);
        applyJoinLayout = findViewById(R.id.detail_apply_join);
        applyJoinText = (TextView) findViewById(R.id.detail_apply_join_text);
        detailLoadLayout = findViewById(R.id.detailload);
        refreshText = (TextView) findViewById(R.id.refreshdataTextStr);
        scrollView = findViewById(R.id.detail_scroll);
        shareButtonImage = (ImageView) findViewById(R.id.detail_like);
        shareButtonImage.setOnClickListener(this);
        detailShareButton = findViewById(R.id.detail_share);
        findViewById(R.id.detail_back).setOnClickListener(this);

        // Every other part of the page comes from this task and whatever it starts in turn.
        new DataLoadTask(this).execute("");
    }

    /**
     * Gives a list inside the scroll view the full height of its rows.
     */
    void setListViewHeight(ListView listView) {
        // Needs an adapter already set, because getAdapter would otherwise return null and
        // getCount would throw.
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row each time, just for
            // measuring.
            View row = adapter.getView(i, null, listView);
            // The width may be at most the screen width. A height spec of 0 is UNSPECIFIED, so
            // each row takes its natural height.
            row.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), 0);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 100 with a
        // divider of 2 give 300 + 2 * 2 = 304. With no rows the sum is minus one divider height.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    void startAutoScroll() {
        // Removing first keeps a single pending run. Each call pushes the next scroll three
        // seconds out from now.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000L);
    }

    private void like() {
        String uid = (String) PreferenceStore.create(this, "funplay_user").get("uid", "");
        // An empty stored uid means no login. The login screen opens and nothing is changed.
        if (uid.equals("")) {
            loginHelper.openLogin(this, false, null);
            return;
        }
        // The list's only structure is its order: null, funPlay, funPlayId, "cancel" or "add",
        // this activity, "动态", uid.
        List params = new ArrayList();
        params.add(null);
        params.add(funPlay);
        params.add(funPlayId);
        // "是" marks a liked item. The flag, the count and the icon change before the request is
        // sent. For example, a liked item with 5 likes becomes "否" with 4 likes, shows the like
        // icon and sends "cancel".
        if (funPlay.getFavorite().equals("是")) {
            funPlay.setFavorite("否");
            funPlay.setFavoriteNum(funPlay.getFavoriteNum() - 1);
            shareButtonImage.setImageResource(R.drawable.like);
            params.add("cancel");
        } else {
            funPlay.setFavorite("是");
            funPlay.setFavoriteNum(funPlay.getFavoriteNum() + 1);
            shareButtonImage.setImageResource(R.drawable.liked);
            params.add("add");
        }
        params.add(this);
        params.add("动态");
        params.add(uid);
        new LikeTask(this).execute(new List[]{params});
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by all cases. Cases ending in break reach startActivity below,
        // while the others return after starting their own screen or doing nothing. onCreate sets
        // no listener for detailload, all comments, apply join or share, so those cases run only
        // if other code registers this activity on those views.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.detail_back:
                finish();
                return;
            case R.id.detailload:
                refreshText.setText("加载中…");
                // Clears the listener so repeated taps cannot start more loads until something
                // sets it again.
                detailLoadLayout.setOnClickListener(null);
                new DataLoadTask(this).execute("");
                return;
            case R.id.detail_like:
                // Tapping like before the detail has loaded does nothing.
                if (funPlay != null) like();
                return;
            case R.id.detail_all_comment:
                intent.setClass(this, CommentActivity.class);
                intent.putExtra("Id", funPlayId);
                break;
            case R.id.detail_reply:
                intent.setClass(this, CommentDialogActivity.class);
                intent.putExtra("id", funPlayId);
                intent.putExtra("orgin", "detail");
                intent.putExtra("type", "activity");
                // Request code 1 pairs with the reload in onActivityResult.
                startActivityForResult(intent, 1);
                return;
            case R.id.detail_address:
                if (funPlay == null) return;
                intent.setClass(this, FunPlaceMap.class);
                intent.putExtra("title", funPlay.getTitle());
                intent.putExtra("address", funPlay.getActivityAddress());
                intent.putExtra("lon", funPlay.getLon());
                intent.putExtra("lat", funPlay.getLat());
                break;
            case R.id.detail_box3:
                intent.setClass(this, ActivityExperienceListActivity.class);
                intent.putExtra("FPID", funPlayId);
                intent.putExtra("Title", funPlay.getTitle());
                break;
            case R.id.detail_write_experience:
                // A new note about this place; writing one needs a login, as a like does.
                if (PreferenceStore.create(this, "funplay_user").get("uid", "").equals("")) {
                    loginHelper.openLogin(this, false, null);
                    return;
                }
                intent.setClass(this, AddExperenceTableActivity.class);
                // parseInt throws NumberFormatException when "fpid" was missing or not a number.
                intent.putExtra("fpid", Integer.parseInt(funPlayId));
                break;
            case R.id.detail_experience_image:
                intent.setClass(this, ExperienceBigPicActivity.class);
                intent.putExtra("Cover", funPlay.getExperience().getCover());
                break;
            case R.id.detail_apply_join:
                intent.setClass(this, BookEventActivity.class);
                intent.putExtra("EventId", funPlay.getId());
                break;
            case R.id.detail_share:
                Bundle bundle = new Bundle();
                bundle.putInt("ID", funPlay.getId());
                bundle.putString("Title", funPlay.getTitle());
                bundle.putString("Intro", funPlay.getIntro());
                bundle.putString("Cover", funPlay.getCover());
                // The cover path and "!alist" are appended to the base URL. For example, a cover
                // of /p/1.jpg becomes base + /p/1.jpg!alist.
                bundle.putString("actionUrl", UrlUtil.buildHttpUrl("a.travelapp-cdn.example", true) + funPlay.getCover() + "!alist");
                bundle.putString("Type", "detail");
                bundle.putByteArray("imageByte", null);
                intent.setClass(this, ShareDialogActivity.class);
                intent.putExtra("funpalydetail", bundle);
                // onActivityResult ignores request code 0, so whatever comes back from sharing is
                // dropped.
                startActivityForResult(intent, 0);
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2 from the comment dialog, started with request 1, reloads the page with
        // DetailLoadTask for the same funPlayId.
        if (requestCode == 1 && resultCode == 2) {
            new DetailLoadTask(this).execute(funPlayId);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending auto-scroll before the activity is torn down, so the handler cannot
        // call into a destroyed screen.
        handler.removeCallbacks(autoScrollTask);
        super.onDestroy();
    }
}
