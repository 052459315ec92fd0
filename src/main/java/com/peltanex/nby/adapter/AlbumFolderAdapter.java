/*
 * Adapts the shared static AlbumActivity.albumList into folder rows. Each row shows the first
 * item's image, the folder text and its position field, or a placeholder image when the folder has
 * no items. Row views are inflated once and reused through a ViewHolder2 kept as the row tag.
 * Images load through the CachedImageActivity loader with a BitmapCallback, and each photo gets a
 * FolderClickListener carrying the row position, the host activity's intent and the row's
 * thumbnail view.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltanex.nby.Activity.AlbumActivity;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CachedImageActivity;
import com.peltanex.nby.Util.ImageLoadCallback;
import com.peltanex.nby.Util.ImageItem;
import com.peltanex.nby.Util.ResourceUtil;

public class AlbumFolderAdapter extends BaseAdapter
{
	final String className = getClass().getSimpleName();
	private Intent intent;
	private DisplayMetrics metrics;
	Context context;

	ImageLoadCallback imageLoadCallback = new BitmapCallback(this);

	/**
	 * This is a field, not a local, so after each getView it refers to the holder of the row bound
	 * most recently.
	 */
	ViewHolder2 holder = null;
	CachedImageActivity imageLoader = new CachedImageActivity();


	public AlbumFolderAdapter(Context context)
	{
		init(context);
	}

	/**
	 * The context must be an Activity, because both the launching intent and the display metrics
	 * are read through that cast; any other Context throws ClassCastException.
	 */
	public void init(Context context)
	{
		this.context = context;
		intent = ((Activity) this.context).getIntent();
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getCount()
	{
		return AlbumActivity.albumList.size();
	}

	public Object getItem(int position)
	{
		// Returns the position itself, not the album entry, so code that needs the folder data
		// reads AlbumActivity.albumList directly.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_folder, null);
			holder = new ViewHolder2(this);
			holder.picture = (ImageView) view.findViewById(R.id.file_back);
			holder.photo = (ImageView) view.findViewById(R.id.file_image);
			holder.thumbnail = (ImageView) view.findViewById(R.id.choose_back);
			holder.label = (TextView) view.findViewById(R.id.name);
			holder.subtitle = (TextView) view.findViewById(R.id.filenum);
			holder.photo.setAdjustViewBounds(true);
			holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder2) view.getTag();
		}
		String url;
		// Only the first item is read, so a non-null items list is expected to hold at least one
		// entry; a null list takes the placeholder marker path below.
		if(AlbumActivity.albumList.get(position).items!=null){
			url = ((ImageItem) AlbumActivity.albumList.get(position).items.get(0)).imageUrl;
			holder.label.setText(AlbumActivity.albumList.get(position).text);
			holder.subtitle.setText(AlbumActivity.albumList.get(position).position+"");
		}else
		{
			url = "android_hybrid_camera_default";
			holder.label.setText("");
			holder.subtitle.setText("");
		}
		// This uses contains rather than equals, so any first-item URL that holds the marker text
		// also gets the no-pictures drawable.
		if (url.contains("android_hybrid_camera_default"))
		{
			holder.photo.setImageResource(ResourceUtil.getDrawableId("plugin_camera_no_pictures"));
		}
		else
		{
			ImageItem data = (ImageItem) AlbumActivity.albumList.get(position).items.get(0);
			// The URL tag records which image this possibly recycled view now expects, since the
			// view may be rebound to another folder before loading ends.
			holder.photo.setTag(data.imageUrl);
			imageLoader.displayImage(holder.photo, data.subtitle, data.imageUrl, imageLoadCallback);
		}

		// A fresh listener is set on every bind, so a click carries this call's position and
		// thumbnail and not those of the row the view was first built for.
		holder.photo.setOnClickListener(new FolderClickListener(this, position, intent, holder.thumbnail));
		return view;
	}

}
