/*
 * Binds CommentItem objects to comment rows. Each row shows the commenter's avatar, name, text and
 * date, plus an optional reply block with its own author, text, date and avatar. Both avatars load
 * through ImageLoader.loadAsync, using the row position as the id. AvatarLoadCallback and
 * ThirdAvatarLoadCallback turn that id back into an item with getItem and find the target view
 * through listView. The tag strings set in getView must stay identical to the ones those callbacks
 * search for.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.XListViewComment;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter {
	private Context context;
	private Handler handler = new Handler();
    private LayoutInflater inflater;
    private List comments;
    ImageLoader imageLoader;
    XListViewComment listView;
    Activity activity;

	public CommentAdapter2(Context context, List list, XListViewComment list2) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = new ImageLoader();
		comments = list;
		activity = (Activity) context;
		this.listView = list2;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null instead of throwing; the load callbacks rely on this
		// when a position outlives the list.
		if (position >= this.getCount()) {
			return null;
		}
		return comments.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		CommentViewHolder2 viewHolder;
		CommentItem item = (CommentItem) comments.get(position);

		if (itemView == null) {
			// With a null root the attach flag has no effect, and the layout params of the XML
			// root are not applied.
			itemView = inflater.inflate(R.layout.funpaly_detail_comment_row,
					null, true);
			viewHolder = new CommentViewHolder2(this);
			viewHolder.avatar = (CircleImageView) itemView
					.findViewById(R.id.huifu_touxiang);
			viewHolder.nickname = (TextView) itemView
					.findViewById(R.id.huifu_username);
			viewHolder.content = (TextView) itemView
					.findViewById(R.id.huifu_content);
			viewHolder.date = (TextView) itemView.findViewById(R.id.huifu_date);
			viewHolder.thirdLayout = (RelativeLayout) itemView.findViewById(R.id.third_rel);
			viewHolder.thirdAvatar = (CircleImageView) itemView
					.findViewById(R.id.thrid_photo);
			viewHolder.thirdNickname = (TextView) itemView
					.findViewById(R.id.thrid_username);
			viewHolder.thirdContent = (TextView) itemView
					.findViewById(R.id.thrid_content);
			viewHolder.thirdDate = (TextView) itemView
					.findViewById(R.id.thrid_date);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder2) itemView.getTag();
		}

		viewHolder.nickname.setText(item.getNickname());
		viewHolder.content.setText(item.getContent());
		// The tag ties this avatar to its comment id, so AvatarLoadCallback can find it and can
		// skip a row recycled for another comment.
		viewHolder.avatar.setTag("funplayimg_" + item.getComId());
		viewHolder.date.setText(item.getAddTimeStr());

		String url = "http://file.tripsite.example/userphoto/cut80/"
				+ item.getSmallPhoto();
		
	    if (item.getSmallPhoto() != null) {
	    	// The position serves as the load id, and avatarCallback resolves it back to the item
	    	// through getItem.
	    	imageLoader.loadAsync(position, url, "", 0, avatarCallback);
		}
	    
	    // The reply block is hidden when the content is a Java null or the text "null".
	    if (item.getReply() == null || item.getReply().equals("null")){
	    	viewHolder.thirdLayout.setVisibility(View.GONE);
	    }else{
	    	viewHolder.thirdLayout.setVisibility(View.VISIBLE);
	    	 viewHolder.thirdContent.setText(item.getReply());
	    	 viewHolder.thirdNickname.setText(item.getOrganizerName());
	    	 viewHolder.thirdDate.setText(item.getReplyDate());
	    	 
	    	String thriduurl = UrlUtil.buildHttpUrl("a.tripsite-cn.example", true) + item.getOrganizerPhoto() + "?imageMogr/v2/thumbnail/!100x100r";
	    	if (item.getOrganizerPhoto().contains("http://")) {
	    		thriduurl = item.getOrganizerPhoto();
			}else if (item.getOrganizerPhoto().equals("")) {

			}
	    	
	    	 // This tag is the one ThirdAvatarLoadCallback searches for when the reply avatar
	    	 // arrives.
	    	 viewHolder.thirdAvatar.setTag("funplayimg_third_" + item.getComId());
	    	 
	    		
	    	    if (item.getOrganizerPhoto() != null) {
	    	    	imageLoader.loadAsync(position, thriduurl, "", 0, thirdAvatarCallback);
	    		}
	    } 
	    
	    
		
		return itemView;
	}

	/**
	 * Field initializers run before the constructor body, so networkTask and both callbacks exist
	 * before the first getView.
	 */
	Runnable networkTask = new LooperTask2(this);
	
	ImageLoadCallback avatarCallback = new AvatarLoadCallback(this);

	ImageLoadCallback thirdAvatarCallback = new ThirdAvatarLoadCallback(this);
}
