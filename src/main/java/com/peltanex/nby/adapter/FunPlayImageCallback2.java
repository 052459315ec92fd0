/*
 * Receives cover-image loads started by FunPlayAdapter2. It sets the drawable as the background of
 * the row image still tagged with the loaded item's id. A row whose item has changed, an item
 * without a cover, or a null drawable is left alone.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;

class FunPlayImageCallback2 implements ImageLoadCallback {

    final FunPlayAdapter2 adapter;

    FunPlayImageCallback2(FunPlayAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(Integer position, Drawable drawable, String imgPath) {

        FunPlayItem item = (FunPlayItem) adapter.getItem(position);
        if (item != null && item.getCover() != null && drawable != null) {
            String tag = "funplayimg_" + item.getId();
            // The tag is on the image view itself. findViewById then returns that same view,
            // because a view matches its own id.
            View v = adapter.listView.findViewWithTag(tag);

            if (null != v) {

                ImageView iv = (ImageView) v.findViewById(R.id.funpalyimg);

                if (null != iv && ((String) iv.getTag()).equals(tag)) {
                    iv.setBackgroundDrawable(null);
                    // The image is set as the background, matching getView, which clears the
                    // background rather than the image source.
                    iv.setBackgroundDrawable(drawable);

                    BitmapDrawable bd = (BitmapDrawable) drawable;
                }
            }
        }
    }

    @Override
    public void onFailure(Integer position) {

        FunPlayItem item = (FunPlayItem) adapter.getItem(position);
        View lv = (View) adapter.listView.findViewWithTag(item);
        if (lv != null) {
            ImageView iv = (ImageView) lv.findViewById(R.id.funpalyimg);
        }
    }

}
