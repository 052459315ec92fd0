/*
 * Opens AlbumActivity to pick a single image for one row. It passes the row position and both the
 * local and server node ids so that the result, returned under request code 2, can be matched back
 * to that node.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

class OpenAlbumListener implements View.OnClickListener {
    final AddExperenceTableActivity activity;
    final int position;
    final ExperienceNode item;

    OpenAlbumListener(AddExperenceTableActivity activity, int position, ExperienceNode item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AlbumActivity.class);
        intent.putExtra("selectnum", 1);
        intent.putExtra("position", this.position);
        intent.putExtra("LocalNodeID", this.item.getLocalNodeId());
        intent.putExtra("NodeID", this.item.getNodeId());
        this.activity.startActivityForResult(intent, 2);
    }
}
