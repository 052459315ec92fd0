/*
 * Toggles a node's cover. activity.coverIndex holds the position whose cover is shown, or -1 for
 * none; a click on that same row hides it, and a click on any other row shows this one.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

// 节点封面展开/收起按钮点击
class NodeExpandClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final int position;
    final ExperienceNode nodeModel;

    NodeExpandClickListener(EditExperienceActivity activity, int position, ExperienceNode nodeModel) {
        this.activity = activity;
        this.position = position;
        this.nodeModel = nodeModel;
    }

    @Override
    public void onClick(View v) {
        if (activity.coverIndex == position) {
            // 收起
            activity.setCover("hide", position, nodeModel.getLocalNodeId(), nodeModel.getNodeId());
            // Resetting to -1 means the next click on this row shows the cover again.
            activity.coverIndex = -1;
        } else {
            // 展开
            activity.setCover("show", position, nodeModel.getLocalNodeId(), nodeModel.getNodeId());
            // For example, if coverIndex is 2 and row 5 is clicked, row 5 is shown and coverIndex
            // becomes 5.
            activity.coverIndex = position;
        }
    }
}
