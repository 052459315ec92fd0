/*
 * Tracks album toggles against a selection cap. Each check adds the image to the shared static
 * list in BitmapFileDecoder, each uncheck removes it, and the confirm button shows the running
 * count. Once the list holds maxCount items, any further toggle is forced back off.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.BitmapFileDecoder;
import com.peltanex.nby.Util.ImageItem;

class AlbumItemToggleListener implements com.peltanex.nby.adapter.AlbumItemCheckListener
{
    AlbumItemToggleListener(AlbumActivity activity)
        {
            this.activity=activity;
        }
    final AlbumActivity activity;

    @Override
    public void onItemChecked(ToggleButton toggleButton, int position, boolean isChecked, Button replace)
    {
        // This test runs before isChecked, so at the cap even an uncheck lands here: the button is
        // reset, deselectImage is asked to drop the item, and the limit toast shows when it
        // returns false.
        if (BitmapFileDecoder.cachedBitmaps.size() >= this.activity.maxCount )
        {
            toggleButton.setChecked(false);
            replace.setVisibility(View.GONE);
            if (!this.activity.deselectImage((ImageItem) this.activity.imageList.get(position)))
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.only_choose_num), Toast.LENGTH_SHORT)
                        .show();
        }
        else if (isChecked)
        {
            replace.setVisibility(View.VISIBLE);
            BitmapFileDecoder.cachedBitmaps.add(this.activity.imageList.get(position));
            // The counter label, e.g. "(3/9)" for three picks out of nine, is skipped when
            // maxCount equals selectNum.
            if(this.activity.maxCount!=this.activity.selectNum)
                this.activity.okButton.setText("(" + BitmapFileDecoder.cachedBitmaps.size() + "/" + this.activity.maxCount + ")");
        }
        else
        {
            BitmapFileDecoder.cachedBitmaps.remove(this.activity.imageList.get(position));
            replace.setVisibility(View.GONE);
            if(this.activity.maxCount!=this.activity.selectNum)
                this.activity.okButton.setText("(" + BitmapFileDecoder.cachedBitmaps.size() + "/" + this.activity.maxCount + ")");
        }
    }
}
