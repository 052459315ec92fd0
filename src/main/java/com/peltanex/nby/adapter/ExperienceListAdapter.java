/*
 * Fills the experience list view with one row per item, showing title, date, state, a cover image
 * and local or server action buttons. getView rebinds recycled rows through ViewHolder, picks the
 * buttons from the item's flags and starts asynchronous cover loads; CoverLoadCallback writes each
 * result back to the row found by tag. Row clicks go through ItemClickListener to the open,
 * publish, share and delete methods here, which start activities on the host Activity. Publishing
 * starts from the publish dialog through PublishClickListener. The row count changes only when
 * notifyDataSetChanged is called, and several package fields are shared with those helper classes.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Activity.DeleteExpDialog;
import com.peltanex.nby.Activity.EditExperienceActivity;
import com.peltanex.nby.Activity.MyExperienceListActivity;
import com.peltanex.nby.Activity.ShareDialogActivity;
import com.peltanex.nby.Activity.ShowExperienceActivity;
import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.XListViewExperience;

import java.util.HashMap;
import java.util.List;

public class ExperienceListAdapter  extends  BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Must be an Activity: the constructor and several methods cast it to start activities for
	 * result and to finish.
	 */
	Context context;
	/**
	 * Backing list shared with the host; items beyond shownCount stay hidden until
	 * notifyDataSetChanged.
	 */
	List experiences;
	/**
	 * One dialog reused for every publish; PublishClickListener configures and shows it.
	 */
	ProgressDialog progressDialog;
	private int screenWidth = 1080;  // 默认屏幕宽
	private int cachedWidth = 608;
	private int defaultHeight = 640;
	private int defaultCoverHeight = 440;   // 默认图片高度
	private HashMap positionMap;

	private Boolean publishEnabled = true;  //  是否允许发布
    HashMap tagMap;
	com.peltanex.nby.service.ExperienceNodeDao localDb;
	com.peltanex.nby.service.PlaceExperienceDao localService;
	private Activity activity;

	/**
	 * Full screen width in pixels, set in the constructor; getView narrows a local copy by side
	 * margins, while CoverLoadCallback sizes loaded local covers at this full width.
	 */
	int coverWidth = 0;
	/**
	 * Scratch field holding the layout params of whichever cover view was last resized, written by
	 * both getView and CoverLoadCallback.
	 */
	ViewGroup.LayoutParams coverLayoutParams;
	com.peltanex.nby.ImageLoad.ImageLoader imageLoader;
	/**
	 * Publish counters reset by PublishClickListener before each publish; progressStep comes from
	 * computeProgressStep.
	 */
	int publishProgress = 0;
	int progressStep = 0;
	int pendingCount = 0;
	HashMap itemMap = new HashMap();
    /**
     * Row whose publish dialog was opened last, written by ItemClickListener.
     */
    int publishPosition = 0;
	XListViewExperience listView;


	/**
	 * The context must be an Activity, or the cast below throws ClassCastException; the shown
	 * count starts at the list's size here.
	 */
	public ExperienceListAdapter(Context context, List experiences,XListViewExperience listView) {
		this.inflater = LayoutInflater.from(context);
        this.tagMap = new HashMap();
		this.context = context;
        this.coverWidth = com.peltanex.nby.Util.DisplayUtil.getScreenWidth(context);
		this.imageLoader = new ImageLoader();
	    this.experiences = experiences;
		this.shownCount = experiences.size();
		this.publishEnabled = publishEnabled;
		this.activity = (Activity)context;
		this.listView = listView;
		screenWidth = com.peltanex.nby.Util.DisplayUtil.getScreenWidth(context);
		cachedWidth = screenWidth;
		positionMap = new HashMap();

		localService = new com.peltanex.nby.service.PlaceExperienceDao(context);
		localDb = new com.peltanex.nby.service.ExperienceNodeDao(context);
        progressDialog =  new ProgressDialog(context);
	}

	// The activity's server load adds rows on a worker thread; the list shows them once notified.
	private int shownCount;

	/**
	 * Returns the count captured at the last notify, not the list's live size.
	 */
	public int getCount() {
		return shownCount;
	}

	@Override
	public void notifyDataSetChanged() {
		// Refreshing the count before the base call keeps getCount in step with the list when the
		// view redraws.
		shownCount = experiences.size();
		super.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		// Positions past the shown count yield null, which CoverLoadCallback uses to skip results
		// for rows not shown.
		return (position >= getCount()) ? null : experiences.get(position);

	}

	/**
	 * Ids are plain row positions.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads experiences directly, so position must be below the list's size.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		com.peltanex.nby.Model.Experience item = (com.peltanex.nby.Model.Experience)experiences.get(position);
		ViewHolder holder = null;
		ItemClickListener coverClickListener;
		ItemClickListener titleClickListener;
		ItemClickListener editClickListener;
		ItemClickListener publishLocalClickListener;
		ItemClickListener setCoverClickListener;
		ItemClickListener deleteLocalClickListener;
		ItemClickListener lookServerClickListener;
		ItemClickListener sharedServerClickListener;
		ItemClickListener deleteServerClickListener;
		ItemClickListener clickListener;
		// A new row gets one ItemClickListener set on every action view and stored in the row's
		// keyed tags under each child's id, with the holder in the plain tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.fun_play_my_exp_item, null, true);



			holder = new ViewHolder(this);
             holder.titleView = (TextView)convertView.findViewById(R.id.exp_item_title);
             holder.userLayout = (RelativeLayout)convertView.findViewById(R.id.exp_item_user);
			 holder.userLayout.setVisibility(View.VISIBLE);
			 holder.stateView = (TextView)convertView.findViewById(R.id.exp_item_state);
			 holder.datetimeView = (TextView)convertView.findViewById(R.id.exp_item_datetime);
             holder.titleView.setVisibility(View.VISIBLE);

			holder.coverView = (ImageView)convertView.findViewById(R.id.exp_item_cover);
			holder.coverLayout = (RelativeLayout)convertView.findViewById(R.id.exp_item_cover_Rela);

		    holder.localLayout = (LinearLayout)convertView.findViewById(R.id.local_linear);
			holder.serverLayout = (LinearLayout)convertView.findViewById(R.id.server_linear);
			holder.editLocalButton = (LinearLayout)convertView.findViewById(R.id.exp_item_edit_local);
			holder.publishLocalButton = (LinearLayout)convertView.findViewById(R.id.exp_item_publish_local);
			holder.setCoverLocalButton = (LinearLayout)convertView.findViewById(R.id.exp_item_set_cover_local);
			holder.deleteLocalButton = (LinearLayout)convertView.findViewById(R.id.exp_item_delete_local);
			holder.lookServerButton = (LinearLayout)convertView.findViewById(R.id.exp_item_look_server);
			holder.publishServerButton = (LinearLayout)convertView.findViewById(R.id.exp_item_publish_server);
			holder.shareServerButton = (LinearLayout)convertView.findViewById(R.id.exp_item_share_server);
			holder.deleteServerButton = (LinearLayout)convertView.findViewById(R.id.exp_item_delete_server);



			clickListener = new ItemClickListener(this);

			holder.coverLayout.setOnClickListener(clickListener);
           	holder.titleView.setOnClickListener(clickListener);
			holder.editLocalButton.setOnClickListener(clickListener);
			holder.publishLocalButton.setOnClickListener(clickListener);
			holder.setCoverLocalButton.setOnClickListener(clickListener);
			holder.deleteLocalButton.setOnClickListener(clickListener);
			holder.lookServerButton.setOnClickListener(clickListener);
			holder.publishServerButton.setOnClickListener(clickListener);
			holder.shareServerButton.setOnClickListener(clickListener);
			holder.deleteServerButton.setOnClickListener(clickListener);
            convertView.setTag(holder);
			convertView.setTag(holder.coverLayout.getId(),clickListener);
			convertView.setTag(holder.titleView.getId(), clickListener);
			convertView.setTag(holder.editLocalButton.getId(), clickListener);
            convertView.setTag(holder.setCoverLocalButton.getId(), clickListener);
			convertView.setTag(holder.publishLocalButton.getId(), clickListener);
			convertView.setTag(holder.deleteLocalButton.getId(), clickListener);
            convertView.setTag(holder.lookServerButton.getId(), clickListener);
            convertView.setTag(holder.publishServerButton.getId(), clickListener);
			convertView.setTag(holder.shareServerButton.getId(), clickListener);
			convertView.setTag(holder.deleteServerButton.getId(), clickListener);

		} else
		{
			// On reuse the holder and listener come from the tags set above; every key leads to
			// the same listener instance.
			holder = (ViewHolder) convertView.getTag();
			coverClickListener = (ItemClickListener) convertView.getTag(holder.coverLayout.getId());
			titleClickListener = (ItemClickListener) convertView.getTag(holder.titleView.getId());
			editClickListener=(ItemClickListener) convertView.getTag(holder.editLocalButton.getId());
			publishLocalClickListener=(ItemClickListener) convertView.getTag(holder.publishLocalButton.getId());
			setCoverClickListener=(ItemClickListener) convertView.getTag(holder.setCoverLocalButton.getId());
			deleteLocalClickListener=(ItemClickListener) convertView.getTag(holder.deleteLocalButton.getId());
			lookServerClickListener=(ItemClickListener) convertView.getTag(holder.lookServerButton.getId());
			sharedServerClickListener=(ItemClickListener) convertView.getTag(holder.shareServerButton.getId());
			deleteServerClickListener=(ItemClickListener) convertView.getTag(holder.deleteServerButton.getId());
			clickListener=(ItemClickListener) convertView.getTag(holder.publishServerButton.getId());
		}

		 // Without a cover the row offers set-cover instead of publish.
		 if(item.getCover() == null||item.getCover().equals(""))
		 {
			 holder.publishLocalButton.setVisibility(View.GONE);
			 holder.setCoverLocalButton.setVisibility(View.VISIBLE);
		 }else
		 {
			 holder.publishLocalButton.setVisibility(View.VISIBLE);
			 holder.setCoverLocalButton.setVisibility(View.GONE);
		 }
		 // An empty intro falls back to a placeholder title string.
		 if(item.getIntro() == null||item.getIntro().equals(""))
		 {
			 holder.titleView.setText(context.getResources().getString(R.string.eidt_exp_title));
		 }else
		 {
			 holder.titleView.setText(item.getIntro());
		 }

		 // The edit time wins when present; otherwise the add time is shown.
		 if(item.getEditTime() == null||item.getEditTime().equals(""))
		 {
			 holder.datetimeView.setText(item.getAddTime());
		 }else
		 {
			 holder.datetimeView.setText(item.getEditTime());
		 }



         holder.datetimeView.setVisibility(View.VISIBLE);



		// isWeb 0 marks a local draft, so only the local action bar shows.
		if (item.getIsWeb() == 0)
		 {
			 if(item.getIsSyn() == ExperienceSyncState.ExpSyn_exp_published.getValue())
			 {
				 holder.stateView.setText("编辑中");
			 }else
			 {
				 holder.stateView.setText("编辑中");
			 }
				holder.localLayout.setVisibility(View.VISIBLE);
				holder.serverLayout.setVisibility(View.GONE);


		 }else
		 {
			 // For server items, state 1 is published and can be shared; every other state shows
			 // publish instead of share.
			 if(item.getState() == 1)
			 {
				 holder.stateView.setText("已发表");
				 holder.localLayout.setVisibility(View.GONE);
				 holder.serverLayout.setVisibility(View.VISIBLE);
				 holder.publishServerButton.setVisibility(View.GONE);
		         holder.shareServerButton.setVisibility(View.VISIBLE);

			 }else if(item.getState() == 3)
			 {
				 holder.stateView.setText("编辑中");
				 holder.localLayout.setVisibility(View.GONE);
				 holder.serverLayout.setVisibility(View.VISIBLE);
				 holder.publishServerButton.setVisibility(View.VISIBLE);
				 holder.shareServerButton.setVisibility(View.GONE);
			 }else
			 {
				 holder.stateView.setText("编辑中");
				 holder.localLayout.setVisibility(View.GONE);
				 holder.serverLayout.setVisibility(View.VISIBLE);
				 holder.publishServerButton.setVisibility(View.VISIBLE);
				 holder.shareServerButton.setVisibility(View.GONE);
			 }

		 }



		 // Two 10dp side margins are removed: if dpToPx gives 60 for 20dp, a 1080 px screen leaves
		 // 1020.
		 int coverWidth = this.coverWidth - DisplayUtil.dpToPx(context , 10 * 2);
		 // Server cover URL: the base URL, the stored cover path, then the "!alist" suffix; it is
		 // built even when the local branch ignores it.
		 String coverUrl = UrlUtil.buildHttpUrl("img.example", true) + item.getCover() + "!alist";

		if (item.getCover() != null)
		 {


				 // The tag is set before any load so CoverLoadCallback can find this image; a
				 // recycled row takes the new item's tag, so late results for the old item no
				 // longer match.
				 holder.coverView.setTag("exp_cover_" + item.getId() +"_" + item.getLocalId());
                 // Paths with these prefixes load over HTTP into a fixed 4:3 box: width 1020 gives
                 // height 1020*3/4 = 765.
                 if((item.getCover().contains("fpexperienceNode/")) || (item.getCover().contains("fpexperience/")))

				{
					this.coverLayoutParams = holder.coverView.getLayoutParams();
					this.coverLayoutParams.height = coverWidth *3 /4;
					this.coverLayoutParams.width = coverWidth;
					holder.coverView.setLayoutParams(this.coverLayoutParams);
					// Clearing the background keeps a recycled row from showing the previous
					// item's cover while loading.
					holder.coverView.setBackgroundDrawable(null);
					this.imageLoader.loadAsync(position,coverUrl,"",0,coverCallback);

				} else
				{



					// Any other non-empty cover is treated as a local file path; its height is set
					// once it loads, in CoverLoadCallback.
					if(!item.getCover().equals(""))
					{
						String loaclPath = item.getCover();
						this.coverLayoutParams = holder.coverView.getLayoutParams();
						holder.coverView.setLayoutParams(this.coverLayoutParams);
						holder.coverView.setBackgroundDrawable(null);
						imageLoader.loadAsync(position,loaclPath,"local",this.coverWidth,coverCallback);
					}else
					{   holder.coverView.setBackgroundDrawable(null);
					}


		        }



		} else
		{
			holder.coverView.setBackgroundDrawable(null);
		}


		// Rebinding moves the row's shared listener to this position so clicks act on this row's
		// item.
		clickListener.bind(position,holder);
		holder.coverLayout.setOnClickListener(clickListener);
		holder.titleView.setOnClickListener(clickListener);
        holder.editLocalButton.setOnClickListener(clickListener);
		holder.publishLocalButton.setOnClickListener(clickListener);
		holder.setCoverLocalButton.setOnClickListener(clickListener);
		holder.deleteLocalButton.setOnClickListener(clickListener);
		holder.lookServerButton.setOnClickListener(clickListener);
		holder.shareServerButton.setOnClickListener(clickListener);
		holder.deleteServerButton.setOnClickListener(clickListener);
		holder.publishServerButton.setOnClickListener(clickListener);



		 return convertView;

	}

	/**
	 * DeleteExpDialog is started with request code 5; the host removes the row when it reports the
	 * deletion. Its position and both ids go along as extras.
	 */
	void confirmDelete(int position){
		Experience expTemp = (Experience) experiences
				.get(position);
		Intent intent = new Intent(context,
				DeleteExpDialog.class);
		intent.putExtra("position", position);
		intent.putExtra("ServerID", expTemp.getId());
		intent.putExtra("LocalID", expTemp.getLocalId());
		((Activity) context)
				.startActivityForResult(intent, 5);
	}

	/**
	 * Asks whether to publish now: the negative button finishes the host activity through
	 * ExitClickListener, and the positive one publishes the given item through
	 * PublishClickListener.
	 */
	void showPublishDialog(final Experience item) {
	   AlertDialog.Builder exportAlert = new AlertDialog.Builder(
					context);
					exportAlert
							.setMessage(context.getResources().getString(R.string.exp_is_public_exp_hint));
					exportAlert
							.setTitle(context.getResources().getString(R.string.exp_dilaog_hint));
					exportAlert.setNegativeButton(context.getResources().getString(R.string.exp_staging_local),
							new ExitClickListener(this));
					exportAlert.setPositiveButton(
							context.getResources().getString(R.string.exp_Directly_published), new PublishClickListener(this,item));
			        exportAlert.create().show();
   }

    // 每个节点（含体验本身）占两步，返回每步的进度百分比
    int computeProgressStep(Experience exp){
		int nodes = 0;
		int allCount = 0;
		int componetCount = 2;
		// Nodes are counted by local id when the item has one, otherwise by server id.
		if (exp.getLocalId() != 0) {
		  nodes = (int) localDb.countByLocalId(exp.getLocalId());
		} else {
		  nodes = (int) localDb.countByFpeId(exp.getId());
        }
		allCount = nodes +1;
        // Subtracting the remainder makes the division exact, giving floor(100 / (2 * (nodes +
        // 1))): 4 nodes give 100 / 10 = 10, 6 nodes give 98 / 14 = 7, and more than 49 nodes give
        // 0.
        int pStep =  (100-(100 % (allCount*componetCount)))/(allCount*componetCount);
         return pStep;
	}

	/**
	 * Published server items (nonzero id, state 1) open read-only; all others open in the editor
	 * for result with request code 3, flagged "local" when there is no server id and "server"
	 * otherwise.
	 */
	void openExperience(int position){
		if (((Experience) experiences.get(position)).getId() != 0
				&&((Experience) experiences.get(position)).getState() == 1) {
			Intent intent = new Intent(context,
					ShowExperienceActivity.class);
			// ID goes as a String, as the look button in ItemClickListener also sends it.
			intent.putExtra("ID", "" + ((Experience) experiences
					.get(position)).getId());
			intent.putExtra("position", position);
			context.startActivity(intent);

		} else {

			Intent localIntent = null;
			localIntent = new Intent(context, EditExperienceActivity.class);
			if (((Experience) experiences.get(position)).getId() == 0) {
				// local
				localIntent.putExtra("IsLocal", "local");
				localIntent.putExtra("ServerID", ((Experience) experiences
						.get(position)).getId());
				localIntent.putExtra("LocalID",((Experience) experiences
						.get(position)).getLocalId());
				localIntent.putExtra("myintentposition", position);
			} else {
				// server
				localIntent.putExtra("IsLocal", "server");
				localIntent.putExtra("LocalID", ((Experience) experiences
						.get(position)).getLocalId());
				localIntent.putExtra("ServerID", ((Experience) experiences
						.get(position)).getId());
				localIntent.putExtra("myintentposition", position);
			}

			((Activity) context)
					.startActivityForResult(localIntent, 3);

		}

	}

    /**
     * Deletes the item's rows from both local stores, keyed by local id when nonzero and by server
     * id otherwise, then finishes the host with result code 5 and both ids as extras.
     */
    final  void  deleteAndReturn(Experience exp)
	{
		if (exp.getLocalId() != 0) {
			localDb.deleteByLocalId(exp.getLocalId());
			localService.deleteByLocalId(exp.getLocalId());
		} else {
			localDb.deleteByFpeId(exp.getId());
			localService.deleteById(exp.getId());
		}

		Intent intent = new Intent(context,MyExperienceListActivity.class);
		intent.putExtra("LocalID", exp.getLocalId());
		intent.putExtra("ServerID", exp.getId());
		((Activity) context).setResult(5, intent);
		((Activity) context).finish();
	}

    final void shareExperience(Experience item)
    {
	    //分享
		Intent intent = new Intent(context,
				ShareDialogActivity.class);
		// Title and Intro both carry the intro text.
		Bundle bundle = new Bundle();
		bundle.putInt("ID", item.getId());
		bundle.putString("Title", item.getIntro());
		bundle.putString("Cover", item.getCover());
		bundle.putString("Intro", item.getIntro());
		bundle.putString("Type", "detail");
		bundle.putString("actionUrl", UrlUtil.buildHttpUrl("detail", true) + item.getCover() + "!alist");
		bundle.putByteArray("imageByte", null);
		// This second put replaces the earlier "detail" Type, so the bundle carries "ExpDetail".
		bundle.putString("Type", "ExpDetail");

		intent.putExtra("funpalydetail", bundle);
		((Activity) context).startActivityForResult(intent, 0);
  }



	/**
	 * One callback instance serves every row's cover load; it finds its row by position and tag.
	 */
	ImageLoadCallback coverCallback = new CoverLoadCallback(this);


	// 无网络时提示
	Runnable publishRunnable  = new PublishRunnable(this);

	private Handler handler = new Handler();


}
