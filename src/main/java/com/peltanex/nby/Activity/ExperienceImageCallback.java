/*
 * Image-load callback that shows a loaded drawable in the activity's userPhoto view; the request
 * id and url it receives are not consulted.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;

class ExperienceImageCallback implements ImageLoadCallback
{
    final ShowExperienceActivity activity;

    ExperienceImageCallback(ShowExperienceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Integer id)
    {
        new ImageView(activity);
    }

    @Override
    public void onLoaded(Integer id, Drawable drawable, String url)
    {
        //加载完成获取图片后，更新UI。
        if (drawable != null){
                activity.userPhoto.setImageDrawable(drawable);
        }
    }

}
