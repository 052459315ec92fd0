/*
 * The same show and hide toggle as NodeExpandClickListener, except that the value compared with
 * and stored in activity.coverIndex (index) is separate from the row passed to setCover (row).
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

// 节点封面显隐切换
class NodeToggleClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final int index;
    final int row;
    final ExperienceNode nodeModel;

    NodeToggleClickListener(EditExperienceActivity activity, int index, int row, ExperienceNode nodeModel) {
        this.activity = activity;
        this.index = index;
        this.row = row;
        this.nodeModel = nodeModel;
    }

    @Override
    public void onClick(View v) {
        // For example, with index 3 and row 7: if coverIndex is 3, row 7 is hidden and coverIndex
        // becomes -1; otherwise row 7 is shown and coverIndex becomes 3.
        if (activity.coverIndex == index) {
            // 收起
            activity.setCover("hide", row, nodeModel.getLocalNodeId(), nodeModel.getNodeId());
            activity.coverIndex = -1;
        } else {
            // 展开
            activity.setCover("show", row, nodeModel.getLocalNodeId(), nodeModel.getNodeId());
            activity.coverIndex = index;
        }
    }
}
