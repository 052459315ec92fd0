/*
 * A click removes the node in this row, passing removeNode the row position and the ids of the
 * node captured at construction.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

// 节点移除点击
class NodeCoverReloadClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final int position;
    final ExperienceNode nodeModel;

    NodeCoverReloadClickListener(EditExperienceActivity activity, int position, ExperienceNode nodeModel) {
        this.activity = activity;
        this.position = position;
        this.nodeModel = nodeModel;
    }

    @Override
    public void onClick(View v) {
        // Same call as NodeCoverRefreshClickListener; the two classes behave identically.
        activity.removeNode(position, nodeModel.getNodeId(), nodeModel.getLocalNodeId());
    }
}
