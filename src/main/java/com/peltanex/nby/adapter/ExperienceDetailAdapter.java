/*
 * Shows the nodes of one Experience as rows of text plus an optional photo, sized to the screen
 * width less 20 dp. The node list is taken from the experience at construction and is not
 * refreshed later. Each photo view is tagged with "exp_cover_" plus its node id, and images load
 * asynchronously keyed by row position. ExperienceImageCallback then uses that tag to find the
 * matching view in listView, set its height when the image arrives, or collapse it on failure.
 */
package com.peltanex.nby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.XListViewExperDetail;

import java.util.List;

public class ExperienceDetailAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	Context context;
	private Experience experience;
	private List items;
	XListViewExperDetail listView;
	int screenWidth = 1080;
	/**
	 * Overwritten with the params of whichever row was bound last, so it holds no per-row state.
	 */
	ViewGroup.LayoutParams layoutParams;
  ImageLoadCallback imageCallback = new ExperienceImageCallback(this);
	
	public ExperienceDetailAdapter(Context context, Experience experience2, XListViewExperDetail x)
	{
		this.inflater = LayoutInflater.from(context);
		this.items = experience2.getNodes();

		this.listView = x;
		this.context = context;
	    this.screenWidth = DisplayUtil.getScreenWidth(context);
	    this.imageLoader = new ImageLoader();
	    experience = experience2;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return (position >= getCount()) ? null : items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ExperienceNode en = (ExperienceNode) items.get(position);
		ExperienceViewHolder2 holder;
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.experience_node_detail_row, null, false);

			holder = new ExperienceViewHolder2(this);
			holder.title = (TextView) convertView.findViewById(R.id.NodeContent);
			holder.photo = (ImageView)convertView.findViewById(R.id.node_photo_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ExperienceViewHolder2) convertView.getTag();
		}
		holder.title.setText(en.getNodeContent());
       	holder.photo.setTag("exp_cover_" + en.getNodeId());
        // If dpToPx turns 20 dp into 60 px on a 1080 px screen, the photo is 1020 px wide.
        int imageSize = this.screenWidth - DisplayUtil.dpToPx(this.context, 20);
        // Clears the image left from the node this recycled view showed before, so no stale photo
        // appears while the new one loads.
        holder.photo.setBackgroundDrawable(null);
        layoutParams  = holder.photo.getLayoutParams(); 
        // The width is changed on the existing params object without calling setLayoutParams, and
        // the height is left for the callback to set.
        layoutParams.width = imageSize;
        if (en.getPhotoName() != null && !en.getPhotoName().equals(""))
        {
          // The thumbnail query asks for the screen width with free height; for example, a 1080 px
          // screen appends "?imageMogr2/thumbnail/1080x" to the photo name.
          String url = UrlUtil.buildHttpUrl("a.travelapp.example", true) + en.getPhotoName() + "?imageMogr2/thumbnail/" + this.screenWidth + "x";
          this.imageLoader.loadAsync(position, url, "", 0, imageCallback);
        }
        else
        {
          // With no photo name, the photo is given 0 width and 10 px height, leaving only a small
          // gap under the text.
          holder.photo.setLayoutParams(new RelativeLayout.LayoutParams(0,10));
        }
		return convertView;
	}

 
	
}
