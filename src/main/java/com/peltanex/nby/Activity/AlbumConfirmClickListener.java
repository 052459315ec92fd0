/*
 * Confirms the album choice by returning the shared selection list, the picker's position, the
 * select count and both node ids to the caller with result code 2, then closing the picker.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Util.BitmapFileDecoder;

class AlbumConfirmClickListener implements View.OnClickListener
{
    AlbumConfirmClickListener(AlbumActivity activity)
        {
            this.activity=activity;
        }
    final AlbumActivity activity;

    @Override
    public void onClick(View view)
    {
        // The intent names AddExperenceTableActivity but is only delivered through setResult, so
        // the caller receives it as the result data.
        Intent data = new Intent(this.activity, AddExperenceTableActivity.class);
        // Both branches put the same five extras, so selectNum only changes the value sent under
        // "cureentnum".
        if (this.activity.selectNum == 0)
        {
            // The list stays in BitmapFileDecoder.cachedBitmaps after finishing; unlike the cancel
            // path, nothing clears it here.
            data.putExtra("imageList", BitmapFileDecoder.cachedBitmaps);
            data.putExtra("position", this.activity.position);
            data.putExtra("cureentnum", this.activity.selectNum);
            data.putExtra("LocalNodeID", this.activity.localNodeId);
            data.putExtra("NodeID", this.activity.nodeId);
        }
        else
        {
            data.putExtra("imageList", BitmapFileDecoder.cachedBitmaps);
            data.putExtra("position", this.activity.position);
            data.putExtra("cureentnum", this.activity.selectNum);
            data.putExtra("LocalNodeID", this.activity.localNodeId);
            data.putExtra("NodeID", this.activity.nodeId);
        }
        this.activity.setResult(2, data);
        this.activity.finish();
    }
}
