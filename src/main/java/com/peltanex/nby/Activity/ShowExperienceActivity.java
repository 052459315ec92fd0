/*
 * Displays one experience, named by the "ID" intent extra, and lets the user go back, share it, or
 * copy it into the local store and open the editor. onCreate sets the layout, then initData binds
 * an empty placeholder experience to the detail adapter and list, then initViews finds the header
 * views and wires clicks, and only then starts ExperienceIpTask with this activity. The
 * experience, adapter and header views are package-visible, and the task and the two helper
 * listeners are all given this activity. Editing reads both DAOs and merges the loaded nodes into
 * the stored ones by node ID before the editor starts.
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

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.R;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.ExperienceListener;
import com.peltanex.nby.View.XListViewExperDetail;
import com.peltanex.nby.adapter.ExperienceDetailAdapter;
import com.peltanex.nby.service.ExperienceNodeDao;
import com.peltanex.nby.service.PlaceExperienceDao;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.UrlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShowExperienceActivity extends BaseActivity implements View.OnClickListener, ExperienceListener {

    /**
     * Page name passed to the analytics calls in onResume and onPause.
     */
    private String pageName = "ShowExperienceActivity";
    HashMap dataMap;
    /**
     * Screen width minus a 20dp margin, in pixels; with a 1080px screen and 20dp converting to
     * 60px, it is 1020.
     */
    private int contentWidth = 0;
    private PreferenceStore userStore;
    /**
     * Kept as the raw string; it is only parsed when the edit button is used.
     */
    String experienceId;
	String uid;
	String infoText;
	String resultText = null;
	private Context context;
	private int screenWidth;
	ImageLoader imageLoader;
	TextView introView;
	private LinearLayout backLayout;
	LinearLayout shareLayout;
	LinearLayout loadingLayout;
	LinearLayout editLayout;
	FrameLayout dataLoadFrame;
	Experience experience;
	ExperienceDetailAdapter adapter;
	XListViewExperDetail listView;
	TextView userNameView;
	TextView hitsView;
	TextView timeView;
	TextView activityView;
	TextView sceneryView;
	CircleImageView userPhoto;
	private RelativeLayout userContent;
	private RelativeLayout timeContent;
	RelativeLayout activityContent;
	RelativeLayout sceneryContent;
	private PlaceExperienceDao experienceDao;
	private ExperienceNodeDao nodeDao;
	/**
	 * Position from the "position" extra, 0 if absent, forwarded to the editor as
	 * "myintentposition".
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_experience);
		// initData looks up the list view, so it needs the layout set first; the task starts last
		// so the adapter and every view are already bound.
		initData();
		initViews();
		new ExperienceIpTask(this).execute(new String[] {""});
	}

	private void initData() {
		this.dataMap = new HashMap();
		CrashHandler.getInstance().init(this);
		CommonUtil.enableAnalytics(this);
		experienceId = getIntent().getStringExtra("ID");
		position = getIntent().getIntExtra("position", 0);
		this.context = this;
		this.experienceDao = new PlaceExperienceDao(this);
		this.nodeDao = new ExperienceNodeDao(this);
		contentWidth = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 20));
		screenWidth = DisplayUtil.getScreenWidth(this);
		userStore = PreferenceStore.create(this, "funplay_user");
		// Empty string when no uid has been stored.
		uid = userStore.get("uid", "").toString();
		imageLoader = new ImageLoader();
		// The placeholder experience gets an empty node list, so the adapter and editExperience
		// can call getNodes().size() before any data arrives; the adapter keeps this same object.
		ArrayList localArrayList = new ArrayList();
		listView = ((XListViewExperDetail) findViewById(android.R.id.list));
		// Pulling is disabled, so onRefresh and onLoadMore only end the indicators.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		experience = new Experience();
		experience.setNodes(localArrayList);
		adapter = new ExperienceDetailAdapter(this, experience, listView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		this.userContent = ((RelativeLayout) findViewById(R.id.bar_user_content));
		this.timeContent = ((RelativeLayout) findViewById(R.id.bar_time_content));
		this.activityContent = ((RelativeLayout) findViewById(R.id.bar_activity_content));
		// barClickListener is a field initializer, so it already exists when onCreate runs; the
		// activity and scenery bars share it.
		this.activityContent.setOnClickListener(this.barClickListener);
		this.sceneryContent = ((RelativeLayout) findViewById(R.id.bar_scenery_content));
		this.sceneryContent.setOnClickListener(this.barClickListener);

		this.userPhoto = ((CircleImageView) findViewById(R.id.bar_user_photo));
		this.userNameView = ((TextView) findViewById(R.id.bar_user_name));
		this.hitsView = ((TextView) findViewById(R.id.bar_hits));
		this.timeView = ((TextView) findViewById(R.id.bar_time));
		this.activityView = ((TextView) findViewById(R.id.bar_activity));
		this.sceneryView = ((TextView) findViewById(R.id.bar_scenery));
		this.introView = ((TextView) findViewById(R.id.exp_detail_intro));
		this.loadingLayout = ((LinearLayout) findViewById(R.id.detailload));
		// The loading view starts visible.
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.backLayout = ((LinearLayout) findViewById(R.id.exp_detail_left_back));
		this.shareLayout = ((LinearLayout) findViewById(R.id.exp_detail_share));
		this.shareLayout.setOnClickListener(this);
		this.editLayout = ((LinearLayout) findViewById(R.id.exp_detail_Edit));
		this.editLayout.setOnClickListener(this);
		this.backLayout.setOnClickListener(this);
		this.dataLoadFrame = ((FrameLayout) findViewById(R.id.dataloadFragement));

	}

    /**
     * Built at construction with this activity, like barClickListener.
     */
    ImageLoadCallback imageLoadCallback = new ExperienceImageCallback(this);

	/**
	 * Starts ImagePagerActivity with the full URL array and the index to open at; with index 2 and
	 * four URLs the pager receives all four plus 2, not a slice.
	 */
	final void showImagePager(int paramInt, String[] paramArrayOfString)
	{
	  Intent localIntent = new Intent(this.context, ImagePagerActivity.class);
	  localIntent.putExtra("image_urls", paramArrayOfString);
	  localIntent.putExtra("image_index", paramInt);
	  this.context.startActivity(localIntent);
	}

    private View.OnClickListener barClickListener = new ExperienceClickListener(this);

	/**
	 * Packs the experience for ShareDialogActivity. Title and Intro both take getIntro(). The
	 * second "Type" put replaces "detail" with "ExpDetail", because a Bundle keeps one value per
	 * key.
	 */
	@SuppressWarnings("deprecation")
	private void share(Experience experience)
	{
            Intent localIntent = new Intent(this, ShareDialogActivity.class);
            Bundle localBundle = new Bundle();
            localBundle.putInt("ID", experience.getId());
            localBundle.putString("Title", experience.getIntro());
            localBundle.putString("Cover", experience.getCover());
            localBundle.putString("Intro", experience.getIntro());
            localBundle.putString("Type", "detail");

            // The share URL is the "detail" base from UrlUtil followed by the cover name and the
            // "!alist" suffix; Java string concatenation turns a null cover into the text "null".
            String str3 = UrlUtil.buildHttpUrl("detail", true) + experience.getCover()+"!alist";
            localBundle.putString("actionUrl", str3);
            localBundle.putByteArray("imageByte", null);
            localBundle.putString("Type", "ExpDetail");
            localIntent.putExtra("funpalydetail", localBundle);
            startActivityForResult(localIntent, 0);
	}

	/**
	 * Copies the shown experience into the local store before opening the editor. experienceId
	 * must parse as an int, or parseInt throws NumberFormatException. The state is set to 1 first
	 * so that every stored copy carries it. The copy is a synced note with its edit time: its
	 * nodes are on the server, and only the ones edited later are sent again (EditExperienceNode).
	 */
	private void editExperience() {
		this.experience.setState(1);
		this.experience.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
		// Edit time is now; every node below gets the same string, so the later time comparisons
		// use one stamp.
		this.experience.setEditTime(AppInfoUtil.formatDateTime(new Date()));
		for (int i = 0; i < this.experience.getNodes().size(); i++) {
			ExperienceNode node = (ExperienceNode) this.experience.getNodes().get(i);
			node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getValue());
			node.setEditTime(this.experience.getEditTime());
		}
		// Looks up a stored copy by server ID. The merge runs only when one exists with a
		// non-null, non-empty edit time; otherwise everything is inserted fresh.
		Experience localExp = this.experienceDao.findByServerId(Integer.valueOf(Integer.parseInt(this.experienceId)));
		if ((localExp != null) && (localExp.getEditTime() != null)
				&& (!localExp.getEditTime().equals("")))
                {
			Date date1 = AppInfoUtil.parseDateTime(localExp.getEditTime());
			Date date2 = AppInfoUtil.parseDateTime(this.experience.getEditTime());
			// Replaces the stored experience only when its saved edit time is earlier than the one
			// just stamped.
			if (date1.getTime() < date2.getTime()) {
				this.experienceDao.updateByServerId(this.experience);
			}
			int serverCount = this.experience.getNodes().size();
			int localCount = (int) this.nodeDao.countByFpeId(Integer.parseInt(this.experienceId));
			List localList = this.nodeDao.getNodesByFpeId(Integer.parseInt(this.experienceId), 0, 0);
			Date date3;
			Date date4;
			// With 5 loaded and 3 stored nodes this branch runs and inserts the 2 loaded nodes
			// that have no stored match. With 3 and 3 the other branch runs, which only updates
			// matches.
			if (serverCount > localCount) {
				// store server nodes that are missing locally, update those changed after the local edit
				for (int i = 0; i < serverCount; i++) {
					ExperienceNode localExpNode = ((ExperienceNode) this.experience.getNodes().get(i));
					boolean missing = true;
					// Nodes are matched by getNodeId(); a loaded node with no stored match keeps
					// missing true.
					for (int j = 0; j < localList.size(); j++) {
						if (((ExperienceNode) localList.get(j)).getNodeId() != localExpNode
								.getNodeId()) {
							continue;
						}
						missing = false;
						if ((localExp != null)
								&& (!localExp.getEditTime().equals(""))) {
							date3 = AppInfoUtil.parseDateTime(localExp
									.getEditTime());
							date4 = AppInfoUtil.parseDateTime(localExpNode
									.getEditTime());
							// date4 is the node's edit time, set to the new stamp above, so a
							// matched node is updated when the stored experience was last edited
							// earlier.
							if (date3.getTime() < date4.getTime()) {
								this.nodeDao.updateByNodeId(localExpNode);
							}
						} else {
							this.nodeDao.insertNode(localExpNode);
						}
						break;
					}
					if (missing) {
						this.nodeDao.insertNode(localExpNode);
					}
				}
			} else {
				// Walks the stored nodes and, for each one, updates the loaded node with the same
				// ID when that stored node's edit time is earlier than the stored experience's.
				// Loaded nodes with no stored match are not inserted in this branch.
				for (int i = 0; i < localList.size(); i++) {
					ExperienceNode storedNode = (ExperienceNode) localList.get(i);
					for (int j = 0; j < serverCount; j++) {
						ExperienceNode localExpNode = ((ExperienceNode) this.experience
								.getNodes().get(j));
						if (localExpNode.getNodeId() != storedNode.getNodeId()) {
							continue;
						}
						if ((localExp != null)
								&& (!localExp.getEditTime().equals(""))) {
							date3 = AppInfoUtil.parseDateTime(localExp
									.getEditTime());
							if (AppInfoUtil.parseDateTime(storedNode.getEditTime()).getTime() < date3.getTime()) {
								this.nodeDao.updateByNodeId(localExpNode);
							}
						}
						break;
					}
				}
			}
		} else {
			// No usable stored copy, so the experience and each of its nodes are inserted.
			this.experienceDao.insert(this.experience);
			for (int i = 0; i < this.experience.getNodes().size(); i++) {
				this.nodeDao.insertNode((ExperienceNode) this.experience.getNodes().get(i));
			}
		}

		// The editor is told the data came from the server and is given the local ID, server ID
		// and list position; finish() then closes this screen.
		Intent localIntent = new Intent(this, EditExperienceActivity.class);
		localIntent.putExtra("IsLocal", "server");
		localIntent.putExtra("LocalID", this.experience.getLocalId());
		localIntent.putExtra("ServerID", Integer.parseInt(this.experienceId));
		localIntent.putExtra("myintentposition", position);
		startActivityForResult(localIntent, 3);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.setAnalyticsUser(pageName, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(pageName, this);
	}

	@Override
	public void onLoadMore() {
		listView.finishRefresh();
		listView.finishLoadMore();

	}

	@Override
	public void onRefresh() {
		listView.finishRefresh();
		listView.finishLoadMore();
	}

	@Override
	public void onClick(View paramView) {
		// Only back, share and edit are handled; other IDs fall to default and do nothing.
		switch (paramView.getId()) {
		default:
			break;
		case R.id.exp_detail_left_back:
			finish();
			break;
		case R.id.exp_detail_share:
			share(experience);
			break;
		case R.id.exp_detail_Edit:
			editExperience();
			break;
		}
	}
}
