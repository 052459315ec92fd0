/*
 * Click handler for an ImageFile screen: it empties the shared decoded-bitmap cache, then starts
 * AddExperenceTableActivity from the ImageFile.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Util.BitmapFileDecoder;

/**
     * 点击监听器
     * 清空缓存后跳转到AddExperenceTableActivity
     */
    class ImageFileClickListener implements View.OnClickListener {

        final ImageFile imageFile;

        ImageFileClickListener(ImageFile paramImageFile)
        {
            imageFile = paramImageFile;
        }

        @Override
        public void onClick(View paramView)
        {
            // cachedBitmaps is reached through the class, so it is static, and clearing it drops
            // every cached bitmap, not only this screen's.
            BitmapFileDecoder.cachedBitmaps.clear();
            Intent localIntent = new Intent();
            localIntent.setClass(imageFile.context, AddExperenceTableActivity.class);
            imageFile.startActivity(localIntent);
        }
    }
