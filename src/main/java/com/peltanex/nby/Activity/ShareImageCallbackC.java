/*
 * Image callback that stores a loaded drawable's bitmap on the activity's current share item. The
 * cast assumes a BitmapDrawable and throws for any other kind.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltanex.nby.R;
import com.peltanex.nby.View.ImageLoadCallback;

class ShareImageCallbackC implements ImageLoadCallback
{
    final   ShareDialogActivity activity;

    ShareImageCallbackC(ShareDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImageReady(ImageView view, Drawable drawable) {
        if (drawable != null){
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // The bitmap goes to activity.item, not to the view passed in, so it follows whichever
            // item the activity holds at load time.
            activity.item.setBitmap(bitmapDrawable.getBitmap());

        } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.defaultimage);
        }
    }
}
