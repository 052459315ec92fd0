/*
 * Cancels the album picker: it empties the shared static selection list in BitmapFileDecoder, then
 * closes the activity without setting a result.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Util.BitmapFileDecoder;

class AlbumCancelClickListener implements View.OnClickListener
{
    AlbumCancelClickListener(AlbumActivity activity)
        {
            this.activity=activity;
        }
    final AlbumActivity activity;

    @Override
    public void onClick(View view)
    {
        //清空存在BitmapFileDecoder中的图片。
        BitmapFileDecoder.cachedBitmaps.clear();
        this.activity.finish();
    }
}
