/*
 * Backs a picture-picking list in which each row shows an ImageItem thumbnail and a toggle, and
 * the toggle is checked when the item is in the caller's selectedItems list. Rows are recycled
 * through CameraViewHolder tags. Thumbnails load asynchronously through CachedImageActivity with a
 * callback that holds this adapter. Each bind attaches a new CameraToggleListener tied to that
 * row's choose button. The selection list comes from the caller and is only read here.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CachedImageActivity;
import com.peltanex.nby.Util.ImageLoadCallback;
import com.peltanex.nby.Util.ImageItem;

import java.util.ArrayList;

/**
 * 图片选择适配器
 *
 */
public class CameraSelectAdapter extends BaseAdapter {

    private Context context;

    ArrayList items;
    private ArrayList selectedItems;
    private DisplayMetrics displayMetrics;

    final String tag = getClass().getSimpleName();

    // 异步加载类
    CachedImageActivity imageLoader;

    ImageLoadCallback imageCallback;

    /**
     * 初始化数据集合对象
     *
     * @param context
     * @param items           图片列表
     * @param selectedItems   被选择的条目列表
     */
    public CameraSelectAdapter(Context context, ArrayList items, ArrayList selectedItems) {
        // The callback is built with this adapter so that the loader's results can reach back into
        // it.
        this.imageCallback = new BitmapMatchCallback(this);
        // 初始化数据
        this.context = context;
        imageLoader = new CachedImageActivity();
        this.items = items;
        this.selectedItems = selectedItems;
        // The context must be an Activity, because the next line casts it to reach the window
        // manager; any other Context throws ClassCastException.
        displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    AlbumItemCheckListener listener;

    public void setListener(AlbumItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CameraViewHolder holder;

        // 重载
        if (convertView == null) {

            holder = new CameraViewHolder(this);
            // 初始化子View
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);//缩略图
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);//按钮样子
            holder.chooseButton = (Button) convertView.findViewById(R.id.choosedbt);//有颜色变灰
            convertView.setTag(holder);

        } else {
            // A recycled row brings back the holder stored in its tag, so no view lookups repeat.
            holder = (CameraViewHolder) convertView.getTag();
        }

        // 判断图片是否存在

        String path = "camera_default";
        // A position beyond the list keeps the placeholder path, so the default picture is shown.
        if (items != null && items.size() > position) {
            path = ((ImageItem) items.get(position)).imageUrl;
        }

        // The test uses contains rather than equals, so any url that includes the marker text also
        // gets the default picture.
        if (path.contains("camera_default")) {

            // 加载默认图片
            holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);

        } else {

            // 跟据路径加载图片
            ImageItem ii = (ImageItem) items.get(position);

            // The view is tagged with the url before the load starts, so it always carries the url
            // of the item it currently shows.
            holder.imageView.setTag(ii.imageUrl);
            imageLoader.displayImage(holder.imageView, ii.subtitle, ii.imageUrl, imageCallback);

        }

        // 相关控件事件
        holder.toggleButton.setTag(position);
        holder.chooseButton.setTag(position);
        // A new listener is made on every bind because the holder is reused across positions; the
        // position itself travels in the two buttons' tags.
        holder.toggleButton.setOnClickListener(new CameraToggleListener(this, holder.chooseButton));

        // 将已选择条目选中
        if (selectedItems.contains(items.get(position))) {

            // Both branches set the checked state and the visibility, because a recycled row may
            // still show the previous item's state.
            holder.toggleButton.setChecked(true);
            holder.chooseButton.setVisibility(View.VISIBLE);

        } else {
            holder.toggleButton.setChecked(false);
            holder.chooseButton.setVisibility(View.GONE);
        }


        return convertView;
    }
}
