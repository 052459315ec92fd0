/*
 * Opens TextInputDialog to edit the experience's own description, with ShowType "Experience" and a
 * limit of 100. The settings go into a fresh extras map that is stored on the activity and passed
 * to the dialog together with activity.nodes.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

// 简介编辑点击
class ExperienceDialogClickListener2 implements View.OnClickListener {
    final EditExperienceActivity activity;
    final android.widget.TextView view;
    final int position;

    ExperienceDialogClickListener2(EditExperienceActivity activity, android.widget.TextView view, int position) {
        this.activity = activity;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The shared activity.extras field is replaced on each click. Both node ids are 0 because
        // this text belongs to the experience, not to a node.
        activity.extras = new java.util.HashMap<String, Object>();
        activity.extras.put("ShowType", "Experience");
        activity.extras.put("WordLimit", 100);
        activity.extras.put("returnView", view);
        // Ids are read from activity.experience when the click happens, so a later change to that
        // field is picked up.
        activity.extras.put("ExpId", activity.experience.getId());
        activity.extras.put("localid", activity.experience.getLocalId());
        activity.extras.put("LocalNodeID", 0);
        activity.extras.put("NodeID", 0);
        activity.extras.put("FPID", activity.pendingIndex);
        activity.extras.put("LocalPhotoPath", "");
        activity.extras.put("position", position);
        com.peltanex.nby.View.TextInputDialog input = new com.peltanex.nby.View.TextInputDialog(activity, R.style.dlg_priority, R.layout.a_test_layout, activity.extras, activity.nodes);
        input.show();
    }
}
