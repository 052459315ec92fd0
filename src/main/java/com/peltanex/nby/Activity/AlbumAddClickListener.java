/*
 * Opens the album screen for the node just before the clicked row, sending that node's ids and
 * index and waiting for a result under request code 2.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

// 相册添加按钮点击
class AlbumAddClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final int position;

    AlbumAddClickListener(EditExperienceActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("selectnum", 0);
        // The row position is one past its node, so position - 1 is the index into activity.nodes;
        // the same index is used for both id lookups below.
        intent.putExtra("position", position - 1);
        intent.putExtra("LocalNodeID", ((ExperienceNode) activity.nodes.get(position - 1)).getLocalNodeId());
        intent.putExtra("NodeID", ((ExperienceNode) activity.nodes.get(position - 1)).getNodeId());
        activity.startActivityForResult(intent, 2);
    }
}
