/*
 * Image callback for one share item. Once the drawable loads, its bitmap is set on that item and
 * shareWeChatWebpage is called with the item and its position. Without a drawable, the view shows
 * the default image and nothing is shared.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.View.ImageLoadCallback;

class ShareItemImageCallback implements ImageLoadCallback
{
    final ShareDialogActivity activity;
    final FunPlayItem item;
    final int position;

    ShareItemImageCallback(ShareDialogActivity activity, FunPlayItem item, int position)
    {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onImageReady(ImageView view, Drawable drawable) {
        if (drawable != null){
            // The cast assumes the loader delivers a BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            item.setBitmap(bitmapDrawable.getBitmap());
            activity.shareWeChatWebpage(activity,item,position);
            return;
        }else {
            view.setImageResource(R.drawable.defaultimage);
            return;
        }
    }
}
