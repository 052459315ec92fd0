/*
 * Sends the node captured at construction to AlbumActivity with selectnum 1, its row position and
 * its local and server node ids.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

// 节点相册按钮点击
class NodeAlbumClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final int position;
    final ExperienceNode nodeModel;

    NodeAlbumClickListener(EditExperienceActivity activity, int position, ExperienceNode nodeModel) {
        this.activity = activity;
        this.position = position;
        this.nodeModel = nodeModel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("selectnum", 1);
        intent.putExtra("position", position);
        intent.putExtra("LocalNodeID", nodeModel.getLocalNodeId());
        intent.putExtra("NodeID", nodeModel.getNodeId());
        // Request code 2 is also used by AlbumAddClickListener and ExperienceAlbumClickListener.
        activity.startActivityForResult(intent, 2);
    }
}
