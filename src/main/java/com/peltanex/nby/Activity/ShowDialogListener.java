/*
 * Opens a TextInputDialog to edit one node's text and hands it the activity's node list along with
 * a parameter map stored on the activity. The map carries the TextView to update with the result,
 * the experience and node ids in both local and server form, the row position and the activity's
 * fpId.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.TextView;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.R;
import com.peltanex.nby.View.TextInputDialog;

import java.util.HashMap;

class ShowDialogListener implements View.OnClickListener {
    final AddExperenceTableActivity activity;
    final Experience expItem;
    final ExperienceNode item;
    final int position;
    final TextView view;

    ShowDialogListener(AddExperenceTableActivity activity, TextView view, Experience expItem, ExperienceNode item, int position) {
        this.activity = activity;
        this.view = view;
        this.expItem = expItem;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A fresh map on each click keeps values from an earlier dialog out of this one.
        this.activity.dialogParams = new HashMap<>();
        this.activity.dialogParams.put("ShowType", "NodeScript");
        // WordLimit of 100000 and an empty LocalPhotoPath are the same on every click.
        this.activity.dialogParams.put("WordLimit", 100000);
        this.activity.dialogParams.put("returnView", this.view);
        this.activity.dialogParams.put("ExpId", this.expItem.getId());
        this.activity.dialogParams.put("NodeID", this.item.getNodeId());
        this.activity.dialogParams.put("localid", this.expItem.getLocalId());
        this.activity.dialogParams.put("LocalNodeID", this.item.getLocalNodeId());
        this.activity.dialogParams.put("FPID", this.activity.fpId);
        this.activity.dialogParams.put("LocalPhotoPath", "");
        this.activity.dialogParams.put("position", this.position);
        new TextInputDialog(this.activity, R.style.dlg_priority, R.layout.a_test_layout, this.activity.dialogParams, this.activity.nodes).show();
    }
}
