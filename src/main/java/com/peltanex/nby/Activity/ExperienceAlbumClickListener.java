/*
 * Opens AlbumActivity for the node captured at construction, sending selectnum 1, the row position
 * and both node ids under request code 2.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

// 节点相册点击
class ExperienceAlbumClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final int position;
    final ExperienceNode nodeModel;

    ExperienceAlbumClickListener(EditExperienceActivity activity, int position, ExperienceNode nodeModel) {
        this.activity = activity;
        this.position = position;
        this.nodeModel = nodeModel;
    }

    @Override
    public void onClick(View v) {
        android.content.Intent intent = new android.content.Intent(activity, AlbumActivity.class);
        intent.putExtra("selectnum", 1);
        // The position is passed unchanged, unlike the minus-one shift in AlbumAddClickListener,
        // because the node comes from the constructor rather than from activity.nodes.
        intent.putExtra("position", position);
        intent.putExtra("LocalNodeID", nodeModel.getLocalNodeId());
        intent.putExtra("NodeID", nodeModel.getNodeId());
        activity.startActivityForResult(intent, 2);
    }
}
