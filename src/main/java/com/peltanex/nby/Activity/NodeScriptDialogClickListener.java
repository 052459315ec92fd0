/*
 * Opens TextInputDialog to edit one node's script text. A fresh extras map carries ShowType
 * "NodeScript", a limit of 100000, the TextView, the experience and node ids, pendingIndex and the
 * row position. The experience ids come from the expModel captured at construction.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.View.TextInputDialog;

// 节点脚本编辑点击
class NodeScriptDialogClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final android.widget.TextView view;
    final Experience expModel;
    final com.peltanex.nby.Model.ExperienceNode nodeModel;
    final int position;

    NodeScriptDialogClickListener(EditExperienceActivity activity, android.widget.TextView view, Experience expModel, com.peltanex.nby.Model.ExperienceNode nodeModel, int position) {
        this.activity = activity;
        this.view = view;
        this.expModel = expModel;
        this.nodeModel = nodeModel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The new map replaces activity.extras and is also handed to the dialog along with
        // activity.nodes.
        activity.extras = new java.util.HashMap<String, Object>();
        activity.extras.put("ShowType", "NodeScript");
        // The limit is 100000 here, against 100 for the description dialogs.
        activity.extras.put("WordLimit", 100000);
        activity.extras.put("returnView", view);
        activity.extras.put("ExpId", expModel.getId());
        // Unlike the description dialogs, which send 0, this sends the real node ids, tying the
        // text to this node.
        activity.extras.put("NodeID", nodeModel.getNodeId());
        activity.extras.put("localid", expModel.getLocalId());
        activity.extras.put("LocalNodeID", nodeModel.getLocalNodeId());
        activity.extras.put("FPID", activity.pendingIndex);
        // LocalPhotoPath is always an empty string from this listener.
        activity.extras.put("LocalPhotoPath", "");
        activity.extras.put("position", position);
        TextInputDialog input = new TextInputDialog(activity, R.style.dlg_priority, R.layout.a_test_layout, activity.extras, activity.nodes);
        input.show();
    }
}
