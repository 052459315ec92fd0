/*
 * Reacts to a photo's toggle in the album grid by adding that photo to, or removing it from, the
 * shared static selection BitmapFileDecoder.cachedBitmaps, which is capped at GlobalConfig.limit.
 * The toggle's marker button and the finish button's count text follow each change.
 * ShowAllPhoto.updateSelectionState runs after every accepted change.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.BitmapFileDecoder;
import com.peltanex.nby.Util.GlobalConfig;
import com.peltanex.nby.adapter.AlbumItemCheckListener;

class PhotoCheckListener implements AlbumItemCheckListener
{
    final ShowAllPhoto activity;

    PhotoCheckListener(ShowAllPhoto activity)
    {
        this.activity = activity;
    }

    public void onItemChecked(ToggleButton paramToggleButton, int paramInt, boolean paramBoolean, Button paramButton)
    {
        // Checking a new photo when the selection is already full is undone: the toggle is
        // unchecked, its marker hidden and a toast shown. Unchecking is always accepted. For
        // example, with a limit of 9 and 9 photos chosen, a tenth check is rejected.
        if ((BitmapFileDecoder.cachedBitmaps.size() >= GlobalConfig.limit) && (paramBoolean))
        {
            paramButton.setVisibility(View.GONE);
            paramToggleButton.setChecked(false);
            Toast.makeText(activity, activity.getResources().getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (paramBoolean)
            {
                paramButton.setVisibility(View.VISIBLE);
                BitmapFileDecoder.cachedBitmaps.add(ShowAllPhoto.dataList.get(paramInt));
                activity.finishButton.setText(activity.getResources().getString(R.string.finish) + "(" + BitmapFileDecoder.cachedBitmaps.size() + "/" + GlobalConfig.limit + ")");
            }
            else
            {
                paramButton.setVisibility(View.GONE);
                BitmapFileDecoder.cachedBitmaps.remove(ShowAllPhoto.dataList.get(paramInt));
                activity.finishButton.setText(activity.getResources().getString(R.string.finish) + "(" + BitmapFileDecoder.cachedBitmaps.size() + "/" + GlobalConfig.limit + ")");
            }
            activity.updateSelectionState();
        }


    }
}
