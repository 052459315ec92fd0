/*
 * Applies an asynchronously loaded bitmap to an ImageView only while the load still belongs to
 * that view, using the view's String tag to keep recycled rows from showing stale images.
 */
package com.peltanex.nby.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.peltanex.nby.Util.ImageLoadCallback;

class BitmapCallback implements ImageLoadCallback {

    final AlbumFolderAdapter adapter;

    BitmapCallback(AlbumFolderAdapter albumfolderadapter) {
        this.adapter = albumfolderadapter;
    }   
   
    /** 
     * callback when result  arrives
     */
	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bmp,Object... params) {
		 
        if (imageView == null || bmp == null) { 
            Log.e(adapter.className, "callback, bmp null");
            return;
        }
        // params[0] must be the path the load was issued for; a recycled view carries a newer tag,
        // so a mismatch is logged and dropped.
        String path = (String) params[0];
        if (path == null || !path.equals(((String) imageView.getTag())))
        	Log.e(adapter.className, "callback, bmp not match");
        else
        	imageView.setImageBitmap(bmp);
        
	}	
	
}
