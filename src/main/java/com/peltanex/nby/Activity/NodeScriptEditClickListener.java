/*
 * Opens TextInputDialog to edit a node's script with the same extras as
 * NodeScriptDialogClickListener. Here the experience ids are read from activity.experience when
 * the click happens, while the node ids come from the captured nodeModel.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.R;

// 节点脚本编辑点击（节点）
class NodeScriptEditClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final android.widget.TextView view;
    final ExperienceNode nodeModel;
    final int position;

    NodeScriptEditClickListener(EditExperienceActivity activity, android.widget.TextView view, ExperienceNode nodeModel, int position) {
        this.activity = activity;
        this.view = view;
        this.nodeModel = nodeModel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.extras = new java.util.HashMap<String, Object>();
        activity.extras.put("ShowType", "NodeScript");
        activity.extras.put("WordLimit", 100000);
        activity.extras.put("returnView", view);
        // Reading activity.experience at click time is the only difference from
        // NodeScriptDialogClickListener, which uses its captured expModel.
        activity.extras.put("ExpId", activity.experience.getId());
        activity.extras.put("NodeID", nodeModel.getNodeId());
        activity.extras.put("localid", activity.experience.getLocalId());
        activity.extras.put("LocalNodeID", nodeModel.getLocalNodeId());
        // FPID is pendingIndex at click time. LocalPhotoPath is left empty because no photo is
        // involved.
        activity.extras.put("FPID", activity.pendingIndex);
        activity.extras.put("LocalPhotoPath", "");
        activity.extras.put("position", position);
        com.peltanex.nby.View.TextInputDialog input = new com.peltanex.nby.View.TextInputDialog(activity, R.style.dlg_priority, R.layout.a_test_layout, activity.extras, activity.nodes);
        input.show();
    }
}
