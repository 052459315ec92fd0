/*
 * Holds three ImageView and two TextView references for one row of AlbumFolderAdapter, along with
 * the owning adapter.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {

    public ImageView picture;
    public ImageView photo;
    public ImageView thumbnail;
    public TextView label;
    public TextView subtitle;
    final AlbumFolderAdapter adapter;

    ViewHolder2(AlbumFolderAdapter adapter) {
        this.adapter = adapter;
    }
    
}
