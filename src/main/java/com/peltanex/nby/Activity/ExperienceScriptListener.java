/*
 * Opens a text input dialog for editing one node's script in the experience editor. On a tap it
 * fills the activity's dialogParams map with the experience and node ids, both local and server,
 * the row position, the FPID and the view that receives the text. It then shows TextInputDialog
 * with that map and the activity's node list.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.TextView;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.R;
import com.peltanex.nby.View.TextInputDialog;

import java.util.HashMap;

class ExperienceScriptListener
  implements View.OnClickListener
{
  final AddExperenceTableActivity activity;
  final TextView returnView;
  final Experience experience;
  final ExperienceNode node;
  final int position;

  ExperienceScriptListener(AddExperenceTableActivity paramAddExperenceTableActivity, TextView paramTextView, Experience paramExperience, ExperienceNode paramExperienceNode, int paramInt)
  {
    this.activity = paramAddExperenceTableActivity;
    this.returnView = paramTextView;
    this.experience = paramExperience;
    this.node = paramExperienceNode;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    // The map is stored on the activity, so the dialog gets the same object the activity holds; a
    // new map on each tap carries no keys over from an earlier dialog.
    activity.dialogParams = new HashMap();
    activity.dialogParams.put("ShowType", "NodeScript");
    activity.dialogParams.put("WordLimit", Integer.valueOf(100000));
    activity.dialogParams.put("returnView", this.returnView);
    activity.dialogParams.put("ExpId", experience.getId());
    activity.dialogParams.put("NodeID", node.getNodeId());
    activity.dialogParams.put("localid", experience.getLocalId());
    activity.dialogParams.put("LocalNodeID", node.getLocalNodeId());
    activity.dialogParams.put("FPID", activity.fpId);
    activity.dialogParams.put("LocalPhotoPath", "");
    activity.dialogParams.put("position", Integer.valueOf(this.position));
    new TextInputDialog(activity, R.style.dlg_priority, R.layout.a_test_layout, activity.dialogParams, activity.nodes).show();
  }
}
