/*
 * Applies image-loader results to the cover images of list rows. Each callback takes the
 * experience at the reported position from the adapter's getItem. It rebuilds the same
 * "exp_cover_<id>_<localId>" tag that getView put on the cover image and finds that image in the
 * adapter's list view by tag. Loaded local covers are sized from the adapter's coverWidth, and the
 * adapter's shared coverLayoutParams field is overwritten with the updated params.
 */
package com.peltanex.nby.adapter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.ImageUtil;

class CoverLoadCallback implements ImageLoadCallback
{
    /**
     * The adapter supplies the items, the list view and the cover width; getView passes its one
     * coverCallback instance to every row's load.
     */
    final ExperienceListAdapter adapter;

    CoverLoadCallback(ExperienceListAdapter experiencelistadapter)
    {
        adapter = experiencelistadapter;
    }

    public void onFailure(Integer integer)
    {
        Experience experience = (Experience)adapter.getItem(integer.intValue());
        View view = adapter.listView.findViewWithTag(experience);
        if(view != null)
        {
            ImageView imageview = (ImageView)view.findViewById(R.id.exp_item_cover);
        }
    }

    public void onLoaded(Integer integer, Drawable drawable, String s)
    {
        Experience experience = (Experience)adapter.getItem(integer.intValue());
        // getItem returns null for positions past the shown count, so results for rows not yet
        // shown are dropped here.
        if(experience != null && experience.getCover() != null && drawable != null)
        {
            String s1 = "exp_cover_" + experience.getId() + "_" + experience.getLocalId();
            View view = adapter.listView.findViewWithTag(s1);
            if(view != null)
            {
                // findViewWithTag matched the cover image itself, and findViewById on a view
                // returns that view when its own id matches, so this normally yields the same
                // ImageView.
                ImageView imageview = (ImageView)view.findViewById(R.id.exp_item_cover);
                // 只更新仍显示该体验封面的视图
                if(imageview != null && ((String)imageview.getTag()).equals(s1))
                {
                    imageview.setBackgroundDrawable(null);
                    // getView passes an empty mode for server covers, which already sit in a sized
                    // 4:3 box, and "local" for file covers, whose box is resized below.
                    if(s.equals(""))
                    {
                        imageview.setBackgroundDrawable(drawable);
                        BitmapDrawable bitmapdrawable = (BitmapDrawable)drawable;
                    } else
                    {
                        BitmapFactory.Options options = ImageUtil.getDecodeOptions(experience.getCover());
                        // Height keeps the image's aspect ratio at full cover width, computed in
                        // int before widening to float: coverWidth 1080 with a 1200x800 image
                        // gives 1080*800/1200 = 720. A zero dimension gives height 0.
                        float f = options.outHeight != 0 && options.outWidth != 0
                                ? adapter.coverWidth * options.outHeight / options.outWidth : 0.0F;
                        adapter.coverLayoutParams = imageview.getLayoutParams();
                        imageview.setBackgroundDrawable(null);
                        adapter.coverLayoutParams.height = (int)f;
                        adapter.coverLayoutParams.width = adapter.coverWidth;
                        imageview.setLayoutParams(adapter.coverLayoutParams);
                        imageview.setBackgroundDrawable(null);
                        imageview.setBackgroundDrawable(drawable);
                    }
                }
            }
        }
    }
}
