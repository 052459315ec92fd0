/*
 * Fills a list of fun-play entries, each row showing a cover image, title, intro, address, cost,
 * optional distance, like state and an organizer photo. Images load through one shared ImageLoader
 * with shared callbacks that get back only a position. Each row's target views are therefore
 * tagged with the item id, and the callbacks find them by tag. Each inflated row has one
 * FunPlayClickListener2, which getView rebinds to the current position and holder. That listener
 * handles liking through LikeTask2 and opening the detail screen.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.XListViewSearch;

import java.util.HashMap;
import java.util.List;

public class FunPlayAdapter2 extends BaseAdapter {
    /**
     * Placeholder value; the constructor replaces it with the real screen width in pixels.
     */
    private int screenWidth = 1080;
    /**
     * Recomputed in each getView call as three quarters of the screen width, and used to place the
     * overlays.
     */
    private int itemHeight = 640;
    List items;
    private LayoutInflater inflater;
    Context context;

    com.peltanex.nby.ImageLoad.ImageLoader imageLoader;
    private Boolean showDistance = true;
    Activity activity;
    /**
     * Event parameters that FunPlayClickListener2 rebuilds on every click before tracking.
     */
    HashMap trackParams;
    private ViewGroup.LayoutParams imageLayoutParams;
    XListViewSearch listView;

    /**
     * These callbacks are single instances shared by every row. They get only a position back from
     * the loader and look up the target view by tag.
     */
    com.peltanex.nby.ImageLoad.ImageLoadCallback itemImageCallback = new FunPlayImageCallback2(this);
    com.peltanex.nby.ImageLoad.ImageLoadCallback coverImageCallback = new FunPlayCoverCallback(this);
    Runnable looperTask = new LooperTask(this);

    private Handler handler = new Handler();

    /**
     * c must be an Activity, since it is cast when stored as activity.
     */
    public FunPlayAdapter2(Context c, List items, XListViewSearch listView, Boolean showDis) {
        inflater = LayoutInflater.from(c);
        context = c;
        imageLoader = new com.peltanex.nby.ImageLoad.ImageLoader();
        this.items = items;
        showDistance = showDis;
        activity = (Activity) c;
        this.listView = listView;
        screenWidth = DisplayUtil.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list rather than throwing. The image callbacks use this
        // to ignore loads for items that are gone.
        return position >= getCount() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        FunPlayItem entity = (FunPlayItem) items.get(position);
        FunPlayViewHolder2 holder;
        FunPlayClickListener2 clickListener;

        // On first inflation the row gets one click listener for its four clickable views. The
        // listener is stored under each view's id as a keyed tag, next to the holder in the
        // default tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fun_play_item1, null, true);
            holder = new FunPlayViewHolder2(this);
            holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.list_menu_like);
            holder.costLayout = (RelativeLayout) convertView.findViewById(R.id.costRela);
            holder.thirdPartyLayout = (RelativeLayout) convertView.findViewById(R.id.third_party_Rel);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.list_menu_like_img);
            holder.addressText = (TextView) convertView.findViewById(R.id.fun_play_address);
            holder.costText = (TextView) convertView.findViewById(R.id.Cost);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.funpalyimg);
            holder.introText = (TextView) convertView.findViewById(R.id.fun_play_intro);
            holder.titleText = (TextView) convertView.findViewById(R.id.fun_play_title);
            holder.coverImage = (CircleImageView) convertView.findViewById(R.id.mdd_cover);
            holder.distanceText = (TextView) convertView.findViewById(R.id.fun_mdd_dis);
            if (!showDistance) {
                holder.distanceText.setVisibility(View.GONE);
            } else {
                holder.distanceText.setVisibility(View.VISIBLE);
            }
            clickListener = new FunPlayClickListener2(this);

            holder.likeLayout.setOnClickListener(clickListener);
            holder.itemImage.setOnClickListener(clickListener);
            holder.titleText.setOnClickListener(clickListener);
            holder.introText.setOnClickListener(clickListener);

            convertView.setTag(holder);
            convertView.setTag(holder.likeLayout.getId(), clickListener);
            convertView.setTag(holder.itemImage.getId(), clickListener);
            convertView.setTag(holder.titleText.getId(), clickListener);
            convertView.setTag(holder.introText.getId(), clickListener);
        } else {
            // All four keys hold the same listener instance, so whichever lookup comes last gives
            // that row's listener.
            holder = (FunPlayViewHolder2) convertView.getTag();
            clickListener = (FunPlayClickListener2) convertView.getTag(holder.likeLayout.getId());
            clickListener = (FunPlayClickListener2) convertView.getTag(holder.itemImage.getId());
            clickListener = (FunPlayClickListener2) convertView.getTag(holder.titleText.getId());
            clickListener = (FunPlayClickListener2) convertView.getTag(holder.introText.getId());

        }

        // The intro is hidden when null or empty, so the row collapses instead of leaving a blank
        // line.
        if (entity.getIntro() != null && !entity.getIntro().equals("")) {
            holder.introText.setText(entity.getIntro());
            holder.introText.setVisibility(View.VISIBLE);
        } else {
            holder.introText.setVisibility(View.GONE);
        }

        holder.titleText.setText(entity.getTitle());
        // This tag is how FunPlayCoverCallback finds the organizer photo view for this item after
        // an async load.
        holder.coverImage.setTag("mdd_cover_" + entity.getId());

        holder.addressText.setText(entity.getActivityAddress() + "");
        holder.costText.setText(entity.getCost());
        // Integer division picks the unit. A distance of 850 gives 0, so it shows "850m". A
        // distance of 2500 gives 2 and shows "2km", with the remainder dropped.
        int distance = 0;
        if (showDistance) {
            holder.distanceText.setVisibility(View.VISIBLE);
            distance = entity.getDistance() / 1000;
            if (distance < 1) {
                holder.distanceText.setText(entity.getDistance() + "m");
            } else {
                holder.distanceText.setText(entity.getDistance() / 1000 + "km");
            }
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }
        // Any status other than "否" shows the liked icon, and getFavorite() must not be null.
        if (entity.getFavorite().equals("否")) {
            holder.likeIcon.setBackgroundResource(R.drawable.like);
        } else {
            holder.likeIcon.setBackgroundResource(R.drawable.liked);
        }
        // The image is sized from the screen width in pixels. For width 1080, the image is 1080 by
        // 810.
        int height = screenWidth;

        // The item image spans the screen width at a 4:3 ratio
        itemHeight = (screenWidth * 3) / 4;


        // The cover path is joined to the built host URL with the "!alist" suffix. It is only
        // requested when getCover() is non-null.
        String url = UrlUtil.buildHttpUrl("a.travelapp.example", true) + entity.getCover() + "!alist";
        imageLayoutParams = holder.itemImage.getLayoutParams();
        imageLayoutParams.height = (height * 3 / 4);
        imageLayoutParams.width = height;


        RelativeLayout.LayoutParams costRelLayoutParams = (RelativeLayout.LayoutParams) holder.costLayout.getLayoutParams();
        // Puts the cost bar 58dp above the image's bottom edge. With a height of 810 px, that is
        // 810 minus the pixel value of 58dp.
        costRelLayoutParams.topMargin = (itemHeight - DisplayUtil.dpToPx(context, 58));
        holder.costLayout.setLayoutParams(costRelLayoutParams);
        RelativeLayout.LayoutParams thirdRelLayoutParams = (RelativeLayout.LayoutParams) holder.thirdPartyLayout.getLayoutParams();
        // Puts the third-party block 25dp above the image's bottom edge, by the same rule as the
        // cost bar.
        thirdRelLayoutParams.topMargin = (itemHeight - DisplayUtil.dpToPx(context, 25));
        holder.thirdPartyLayout.setLayoutParams(thirdRelLayoutParams);
        holder.itemImage.setLayoutParams(imageLayoutParams);
        // FunPlayImageCallback2 looks up the image view by this tag.
        holder.itemImage.setTag("funplayimg_" + entity.getId());
        // Old images are cleared so a recycled row shows nothing from its previous item while the
        // new loads run.
        holder.itemImage.setBackgroundDrawable(null);
        holder.coverImage.setImageDrawable(null);
        if (entity.getCover() != null) {
            // The position is passed so the callback can map the result back to an item through
            // getItem.
            imageLoader.loadAsync(position, url,
                    "", 0, itemImageCallback);
        }

        String cover_url = UrlUtil.buildHttpUrl("a.travelapp.example", true) + entity.getOrganizerPhoto() + "?imageMogr/v2/thumbnail/!100x100r";

        if (entity.getOrganizerPhoto() != null) {
            imageLoader.loadAsync(position, cover_url, "", 0, coverImageCallback);
        }

        // Must run on every getView, because a recycled row's listener would otherwise act on the
        // item the row showed before.
        clickListener.bind(position, holder);

        // These calls re-attach the row's single listener. The like layout keeps the listener
        // attached at inflation.
        holder.introText.setOnClickListener(clickListener);
        holder.titleText.setOnClickListener(clickListener);
        holder.itemImage.setOnClickListener(clickListener);

        return convertView;
    }


}
