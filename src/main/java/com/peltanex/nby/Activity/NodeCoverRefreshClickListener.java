/*
 * A click removes the node in this row by calling activity.removeNode with the row position and
 * the node's server and local ids.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class NodeCoverRefreshClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final int position;
    final com.peltanex.nby.Model.ExperienceNode nodeModel;

    NodeCoverRefreshClickListener(EditExperienceActivity activity, int position, com.peltanex.nby.Model.ExperienceNode nodeModel) {
        this.activity = activity;
        this.position = position;
        this.nodeModel = nodeModel;
    }

    @Override
    public void onClick(View v) {
        // The ids come from the nodeModel captured at construction, not from activity.nodes at
        // click time.
        activity.removeNode(position, nodeModel.getNodeId(), nodeModel.getLocalNodeId());
    }
}
