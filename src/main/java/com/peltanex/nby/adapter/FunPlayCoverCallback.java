/*
 * Receives organizer-photo loads started by FunPlayAdapter2. It maps the returned position back to
 * an item and sets the drawable only on the CircleImageView still tagged with that item's id. A
 * view that has been recycled for another item no longer carries the tag, so it is left alone.
 */
package com.peltanex.nby.adapter;

import android.graphics.drawable.Drawable;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.View.CircleImageView;

class FunPlayCoverCallback implements ImageLoadCallback {

    final FunPlayAdapter2 adapter;

    FunPlayCoverCallback(FunPlayAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(Integer position, Drawable drawable, String imgPath) {

        // getItem returns null once the list has shrunk past this position.
        FunPlayItem item = (FunPlayItem) adapter.getItem(position);
        if (item == null) {
            return;
        }

        String tag = "mdd_cover_" + item.getId();
        // The search covers the whole list view, so it finds the photo only while a row showing
        // this item is attached.
        CircleImageView lv = (CircleImageView) adapter.listView.findViewWithTag(tag);

        if (lv != null) {
            CircleImageView ci = (CircleImageView) lv;
            if (((String) ci.getTag()).equals(tag)) {
                ci.setImageDrawable(null);
                ci.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void onFailure(Integer position) {

    }

}
