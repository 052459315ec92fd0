/*
 * Binds FunPlayItem records to list rows that show a title, intro, address, cost, an optional
 * distance, the like state, a cover picture in a 4:3 box as wide as the screen, and the
 * organizer's photo. Rows are recycled through FunPlayViewHolder. One FunPlayClickListener per row
 * view is kept in view tags and rebound to the current position on every getView. Pictures load
 * through ImageLoader with the row position. FunPlayImageCallback and MddCoverImageCallback then
 * find the row in listView by its string tag. The items, params, context and activity fields are
 * shared with those helpers and with LikeTask.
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

import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 发现-动态适配器
 *
 */
public class FunPlayAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /* xml布局文件中ImageView控件（控件拉伸的时候，等比例放大的问题） */
    private ViewGroup.LayoutParams imageLayoutParams;

    /**
     * Starting value only; the constructor replaces it with the measured screen width.
     */
    private int screenWidth = 1080;	// 屏幕宽度
    /**
     * Recomputed in getView as three quarters of the screen width.
     */
    private int imageHeight  = 640;	// 图片高度

    // 数据对象
    List items;

    /**
     * Analytics parameters that the click listener replaces before each event.
     */
    HashMap params;

    private Boolean showDistance = true;

    // 动态Imageloader加载
    ImageLoader imageLoader;

    Context context;

    XListView listView;

    Activity activity;

    com.peltanex.nby.ImageLoad.ImageLoadCallback imageCallback =
            new FunPlayImageCallback(this);

    com.peltanex.nby.ImageLoad.ImageLoadCallback coverCallback =
            new MddCoverImageCallback(this);

    /**
     * The click listener starts this on a new thread when a like tap finds no network.
     */
    Runnable looperRunner = new FunPlayLooperRunnable(this);

    private Handler handler=new Handler();

    public FunPlayAdapter(Context context, List items, XListView listView, Boolean showDistance) {

        // 初始化数据
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = new ImageLoader();
        this.items = items;
        this.showDistance = showDistance;
        // The context must be an Activity, or this cast throws.
        this.activity = (Activity)context;
        this.listView = listView;

        // 取得屏幕宽度
        screenWidth = DisplayUtil.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end; the image callbacks test for this when a load finishes after
        // the list has shrunk.
        return position >= getCount() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FunPlayViewHolder holder = null;
        FunPlayClickListener listener = null;

        final FunPlayItem item = (FunPlayItem) items.get(position);

        // 重载
        if (convertView == null) {

            // With a null parent, attachToRoot is ignored and the root's layout_ attributes are
            // not applied.
            convertView = inflater.inflate(R.layout.fun_play_item1, null, true);

            holder = new FunPlayViewHolder(this);
            holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.list_menu_like);//喜欢
            holder.costLayout = (RelativeLayout) convertView.findViewById(R.id.costRela);//消费区域
            holder.thirdPartyLayout = (RelativeLayout) convertView.findViewById(R.id.third_party_Rel);//第三方区域
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.list_menu_like_img);//喜欢按钮
            holder.addressView = (TextView) convertView.findViewById(R.id.fun_play_address);//位置
            holder.costView = (TextView) convertView.findViewById(R.id.Cost);//消费
            holder.imageView = (ImageView) convertView.findViewById(R.id.funpalyimg);//封面
            holder.introView = (TextView) convertView.findViewById(R.id.fun_play_intro);//简介
            holder.titleView = (TextView) convertView.findViewById(R.id.fun_play_title);//标题
            holder.coverView = (CircleImageView) convertView.findViewById(R.id.mdd_cover);//用户头像
            holder.distanceView = (TextView) convertView.findViewById(R.id.fun_mdd_dis);//距离

            // Visibility is set here when the row is created and set again on every bind below.
            if(!showDistance){
                holder.distanceView.setVisibility(View.GONE);
            }else{
                holder.distanceView.setVisibility(View.VISIBLE);
            }

            listener = new FunPlayClickListener(this);

            holder.likeLayout.setOnClickListener(listener);
            holder.imageView.setOnClickListener(listener);
            holder.titleView.setOnClickListener(listener);
            holder.introView.setOnClickListener(listener);
            convertView.setTag(holder);
            // The listener is stored under each clickable child's id, so a recycled row can get
            // the same object back.
            convertView.setTag(holder.likeLayout.getId(), listener);
            convertView.setTag(holder.imageView.getId(), listener);
            convertView.setTag(holder.titleView.getId(), listener);
            convertView.setTag(holder.introView.getId(), listener);
        } else {
            // 获取数据对象
            holder = (FunPlayViewHolder) convertView.getTag();

            // 获取控件事件回调对象
            listener = (FunPlayClickListener) convertView.getTag(holder.likeLayout.getId());
            // All four tags hold the same listener, so these reads give one object, and the last
            // assignment is the one used.
            listener = (FunPlayClickListener) convertView.getTag(holder.imageView.getId());
            listener = (FunPlayClickListener) convertView.getTag(holder.titleView.getId());
            listener = (FunPlayClickListener) convertView.getTag(holder.introView.getId());
        }

        // A null or empty intro hides the view so that the row collapses.
        if (item.getIntro() != null && !item.getIntro().equals("")) {
            holder.introView.setText(item.getIntro());
            holder.introView.setVisibility(View.VISIBLE);
        } else {
            holder.introView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.getTitle());//动态标题

        // This tag lets MddCoverImageCallback find the avatar; for example, item id 15 gives
        // "mdd_cover_15".
        holder.coverView.setTag("mdd_cover_" + item.getId());//用户图片
        // Appending "" turns any value into text; a null address shows as "null".
        holder.addressView.setText(item.getActivityAddress()+"");//	位置
        holder.costView.setText(item.getCost());//	消费
        if(showDistance){
            holder.distanceView.setVisibility(View.VISIBLE);
            // Distances under 1000 are shown in metres, so 850 gives "850m". Larger values are
            // divided by 1000 and shown with "km".
            if (item.getDistance()/1000 < 1){
                holder.distanceView.setText(item.getDistance()+"m");//	距离
            }else{
                holder.distanceView.setText((item.getDistance()/1000)+"km");//	距离
            }
        }else{
            holder.distanceView.setVisibility(View.GONE);
        }
        // Only the exact value "否" shows the unliked icon; any other value shows the liked one.
        if(item.getFavorite().equals("否")){
            holder.likeIcon.setBackgroundResource(R.drawable.like);
        }else{
            holder.likeIcon.setBackgroundResource(R.drawable.liked);
        }

        // 根据条目图片尺寸等比缩放现实图片
        int width = screenWidth;
        // For example, a screen width of 1080 gives a height of 810.
        imageHeight = screenWidth * 3 / 4;

        // 异步加载图片
        String imageUrl = UrlUtil.buildHttpUrl("images.example", true) + item.getCover() + "!alist" ;

        // 图片的尺寸
        imageLayoutParams = holder.imageView.getLayoutParams();
        // The picture box uses the same 4:3 ratio, so a width of 1080 gives 1080 by 810.
        imageLayoutParams.height = width * 3 / 4;
        imageLayoutParams.width = width;
        //重新设置costlayout的高度
        RelativeLayout.LayoutParams costLayoutParams = (RelativeLayout.LayoutParams)holder.costLayout.getLayoutParams();
        // Puts the cost strip dpToPx(58) above the picture's bottom edge; at a height of 810, with
        // dpToPx returning 174, topMargin is 636.
        costLayoutParams.topMargin = imageHeight - DisplayUtil.dpToPx(context,58);
        holder.costLayout.setLayoutParams(costLayoutParams);
        //重新设置第三方的高度
        RelativeLayout.LayoutParams thirdPartyLayoutParams = (RelativeLayout.LayoutParams)holder.thirdPartyLayout.getLayoutParams();
        // Puts the third-party strip dpToPx(25) above the picture's bottom edge, using the same
        // rule.
        thirdPartyLayoutParams.topMargin = imageHeight - DisplayUtil.dpToPx(context, 25);
        holder.thirdPartyLayout.setLayoutParams(thirdPartyLayoutParams);

        //  图片
        holder.imageView.setLayoutParams(imageLayoutParams);
        // FunPlayImageCallback draws only into a view whose tag is exactly "funplayimg_" plus this
        // id.
        holder.imageView.setTag("funplayimg_" + item.getId());
        // Clears the previous item's picture so that a recycled row shows nothing until the new
        // load arrives.
        holder.imageView.setBackgroundDrawable(null);

        // Clears the avatar for the same reason; it stays empty when the item has no organizer
        // photo.
        holder.coverView.setImageDrawable(null);

        // 图片加载回调
        if (item.getCover() != null) {
            // The position given to the loader comes back in the callback, which maps it to an
            // item through getItem.
            imageLoader.loadAsync(position, imageUrl, "", 0, imageCallback);
        }

        // 图片加载回调
        String coverUrl = UrlUtil.buildHttpUrl("images.example", true) + item.getOrganizerPhoto()+ "?imageMogr/v2/thumbnail/!100x100r";
        // No load starts without a photo, so the avatar stays cleared.
        if (item.getOrganizerPhoto() != null) {
            imageLoader.loadAsync(position, coverUrl, "", 0, coverCallback);
        }

        // 加载回调参数
        listener.bind(position, holder);
        // The listener was bound to this position and holder just above, so taps act on the
        // current item; the like area keeps the listener it was given when the view was created.
        holder.introView.setOnClickListener(listener);
        holder.titleView.setOnClickListener(listener);
        holder.imageView.setOnClickListener(listener);

        return convertView;
    }
}
