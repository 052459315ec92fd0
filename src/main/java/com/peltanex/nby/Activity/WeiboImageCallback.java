/*
 * Image callback that completes a Weibo share. When the drawable loads, its bitmap is put into the
 * given ImageObject and shareToWeibo is called with that object. When loading yields nothing, the
 * share still goes ahead with no image.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.View.ImageLoadCallback;
import com.sina.weibo.sdk.api.ImageObject;

class WeiboImageCallback implements ImageLoadCallback
{
    final ShareDialogActivity activity;
    final ImageObject imageObject;
    final Context context;
    final FunPlayItem item;

    WeiboImageCallback(ShareDialogActivity activity, ImageObject imageObject, Context context, FunPlayItem item)
    {
        this.activity = activity;
        this.imageObject = imageObject;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onImageReady(ImageView view, Drawable drawable) {
        if (drawable != null){
            // The cast assumes the loader delivers a BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            imageObject.setImageObject(bitmapDrawable.getBitmap());
            activity.shareToWeibo(context,item,imageObject);
        } else {
            activity.shareToWeibo(context,item,null);
        }
    }
}
