/*
 * Receives async image results for ExperienceDetailAdapter by row position, looks the node up
 * again, and finds its photo view in the list by the "exp_cover_" tag. A failure collapses that
 * view to height 0. A success sets the image as the view's background and sizes its height to keep
 * the aspect ratio at the row width. Positions past the list end, and rows not currently found by
 * tag, are skipped.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.DisplayUtil;

class ExperienceImageCallback implements ImageLoadCallback {
	
	final ExperienceDetailAdapter adapter;
	
	ExperienceImageCallback(ExperienceDetailAdapter adapterInstance){
		adapter = adapterInstance;
	}
	@Override
	public void onFailure(Integer position)
	{
	  ExperienceNode item = (ExperienceNode)adapter.getItem(position);
	  if (item == null)
	    return;
	  View child = adapter.listView.findViewWithTag("exp_cover_" + item.getNodeId());
	  if (child != null)
	  {
	    ImageView coverView = (ImageView)child.findViewById(R.id.node_photo_name);
	    coverView.getLayoutParams().height=0;
		coverView.setLayoutParams(coverView.getLayoutParams());
	  }
	}

	@Override
	public void onLoaded(Integer position, Drawable d, String url)
	{
	  ExperienceNode item = (ExperienceNode)adapter.getItem(position);
	  if (item == null || item.getPhotoName() == null || d == null)
	    return;
	  String tag = "exp_cover_" + item.getNodeId();
	  View child = adapter.listView.findViewWithTag(tag);
	  if (child != null)
	  {
	    ImageView coverView = (ImageView)child.findViewById(R.id.node_photo_name);
	    // The tag is compared again so that a view now showing a different node does not receive
	    // this image.
	    if (coverView != null && ((String)coverView.getTag()).equals(tag))
	    {
	      int width = adapter.screenWidth - DisplayUtil.dpToPx(adapter.context, 20); 
	      float height=0;
	      // Scale the height to keep the image's aspect ratio at the row width
	      if(d.getMinimumWidth()!=0){
	          // For example, a 400×300 drawable at width 1020 gives 300*1020/400 = 765. The
	          // arithmetic is integer, so any fraction is dropped before the value is stored in
	          // the float.
	          height = d.getMinimumHeight()*width/d.getMinimumWidth();
	      }
	      coverView.getLayoutParams().height = (int)height;
	      coverView.setLayoutParams(coverView.getLayoutParams());
	      coverView.setBackgroundDrawable(null);
	      coverView.setBackgroundDrawable(d);
	      BitmapDrawable bd = (BitmapDrawable)d;
	    }
	  }
	}

}
