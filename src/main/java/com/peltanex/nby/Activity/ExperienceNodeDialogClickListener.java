/*
 * Opens TextInputDialog for the experience description with the same extras as
 * ExperienceDialogClickListener2. The difference is that the experience ids come from the expModel
 * captured when the listener was built, not from activity.experience.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;

// 简介编辑点击
class ExperienceNodeDialogClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;
    final android.widget.TextView view;
    final Experience expModel;
    final int position;

    ExperienceNodeDialogClickListener(EditExperienceActivity activity, android.widget.TextView view, Experience expModel, int position) {
        this.activity = activity;
        this.view = view;
        this.expModel = expModel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.extras = new java.util.HashMap<String, Object>();
        activity.extras.put("ShowType", "Experience");
        activity.extras.put("WordLimit", 100);
        activity.extras.put("returnView", view);
        // The captured expModel fixes which experience this row edits, even if activity.experience
        // changes later.
        activity.extras.put("ExpId", expModel.getId());
        activity.extras.put("localid", expModel.getLocalId());
        activity.extras.put("LocalNodeID", 0);
        activity.extras.put("NodeID", 0);
        // FPID carries activity.pendingIndex as it is at click time, not at construction.
        activity.extras.put("FPID", activity.pendingIndex);
        activity.extras.put("LocalPhotoPath", "");
        activity.extras.put("position", position);
        com.peltanex.nby.View.TextInputDialog input = new com.peltanex.nby.View.TextInputDialog(activity, R.style.dlg_priority, R.layout.a_test_layout, activity.extras, activity.nodes);
        input.show();
    }
}
