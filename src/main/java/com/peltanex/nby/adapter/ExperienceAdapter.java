/*
 * Binds a list of Experience objects to rows of an XListViewExperience. getView inflates or
 * recycles a row, fills its text fields, sizes the cover to the screen width at a 4:3 ratio, and
 * starts two async image loads whose callbacks find the row again by tag. The tags
 * "exp_cover_<id>" and "exp_user_cover_<id>" set here must match the strings rebuilt in
 * ExpCoverCallback and ExpUserCoverCallback, or loaded images are never shown. Clicks go to one
 * ExperienceClickListener per row view, rebound to the current position on every call.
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
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.XListViewExperience;

import java.util.HashMap;
import java.util.List;

public class ExperienceAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	Context context;
	ImageLoader imageLoader;
	/**
	 * Holds Experience objects; getView casts each element, so an element of any other type fails
	 * there.
	 */
	List items;//关于体验的各种信息
	private Boolean enabled =true;
	Activity activity;	
	XListViewExperience listView;
	HashMap itemMap;
	private ViewGroup.LayoutParams layoutParams;
	
	/**
	 * The constructor overwrites screenWidth and itemWidth with the measured screen width.
	 */
	private int screenWidth = 1080;
	private int itemWidth = 608;
	private int coverWidth = 640;
	private int avatarSize = 440;
	
	/**
	 * One instance is shared by all rows; each result carries its position, and the callback looks
	 * the row up itself.
	 */
	ImageLoadCallback expCoverCallback = new ExpCoverCallback(this);
	
	ImageLoadCallback userCoverCallback = new ExpUserCoverCallback(this);
	
	public ExperienceAdapter(Context context, List items,XListViewExperience listView) {
		inflater = LayoutInflater.from(context);//把view找进来
		this.context = context;
		imageLoader = new ImageLoader();
		this.items = items;
		this.enabled = enabled;
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		this.listView = listView;
		
		screenWidth = DisplayUtil.getScreenWidth(context);
		itemWidth = screenWidth;
		itemMap = new HashMap();
		
	}
	
	@Override
	public int getCount() {
		return items.size();//获得list items 的个数
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for positions past the end, and the image callbacks
		// check for that null after the list shrinks.
		if (position >= getCount()) {
			return null;
		} else {
			return items.get(position);
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Experience exp = (Experience) items.get(position);//获取该体验对象信息
		ExperienceViewHolder holder;
		ExperienceClickListener listener;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fun_play__exp_item, null, true);//一个关于体验的item
			holder = new ExperienceViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.exp_title);
			holder.coverView = (CircleImageView) convertView.findViewById(R.id.exp_user_cover);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.exp_nickname);
			holder.dateView = (TextView) convertView.findViewById(R.id.exp_datetime);
			holder.imageView = (ImageView) convertView.findViewById(R.id.exp_cover);
			
			holder.titleView.setOnClickListener(listener = new ExperienceClickListener(this));
			holder.imageView.setOnClickListener(listener);
			
			convertView.setTag(holder);
			// The listener is stored under the title and image view ids, so a recycled row
			// recovers it without creating a new one.
			convertView.setTag(holder.titleView.getId(), listener);
			convertView.setTag(holder.imageView.getId(), listener);
			
		} else {
			holder = (ExperienceViewHolder) convertView.getTag();
			listener = (ExperienceClickListener)convertView.getTag(holder.titleView.getId());
			listener = (ExperienceClickListener)convertView.getTag(holder.imageView.getId());
		}
		// bind data 设置各参数
    	holder.titleView.setText(exp.getIntro());
    	holder.dateView.setText(exp.getAddTime());
    	holder.subtitleView.setText(exp.getNickname());
    	
    	String picCoverPath = "http://files.photoshare.example/userphoto/cut80/" + exp.getUserPhoto();//获取userCover
		 
    	holder.coverView.setTag("exp_user_cover_" + exp.getId());

		int width = screenWidth;
		
		String coverPath = UrlUtil.buildHttpUrl("a.photoshare.example",true)+exp.getCover()+"!alist";
		
		layoutParams = holder.imageView.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives a 1080 by 810 cover.
		layoutParams.height = width * 3 / 4;//高
		layoutParams.width = width;//宽
		holder.imageView.setLayoutParams(layoutParams);

		
		// The tags are set before the loads start, so a callback that arrives for this row finds
		// the current id.
		holder.imageView.setTag("exp_cover_" + exp.getId());
		
         
        // Clears any previous cover, so a recycled row shows no old image while the new one loads.
        holder.imageView.setBackgroundDrawable(null);
        if (exp.getCover() != null) {
        	
        	imageLoader.loadAsync(
        			position,
        			coverPath,
        			"", 
        			0, 
        			expCoverCallback);
        }
        
        holder.coverView.setImageResource(R.drawable.head);
        if (exp.getUserPhoto() != null) {

        	imageLoader.loadAsync(position, picCoverPath, "", 0, userCoverCallback);
        	
        }
        
        listener.bind(position, holder);
		holder.titleView.setOnClickListener(listener);
		holder.imageView.setOnClickListener(listener);
		
		return convertView;
	}
	
	Runnable refreshTask = new PrepareLooperRunnable(this) ;
	private Handler handler = new Handler();

}
