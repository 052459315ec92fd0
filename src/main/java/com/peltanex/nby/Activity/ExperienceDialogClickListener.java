/*
 * Opens a text-input dialog for one experience when the clicked view is tapped. Each listener is
 * built for one row from the owning activity, the target TextView, the experience and its list
 * position. On every click it fills a parameter map on the activity, then hands that map and the
 * activity's nodes to the dialog.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.View.TextInputDialog;

import java.util.HashMap;

class ExperienceDialogClickListener implements View.OnClickListener {
    final AddExperenceTableActivity activity;
    final TextView returnView;
    final Experience experience;
    final int position;

    ExperienceDialogClickListener(AddExperenceTableActivity activity,
            TextView view, Experience exp, int position) {
        this.activity = activity;
        this.returnView = view;
        this.experience = exp;
        this.position = position;
    }
    
    @Override
    public void onClick(View paramView) {
        // A new map replaces any earlier one on every click, so values from a previous row's
        // dialog never carry over; the activity field now points at the map this dialog receives.
        activity.dialogParams = new HashMap();
        activity.dialogParams.put("ShowType", "Experience");
        activity.dialogParams.put("WordLimit", Integer.valueOf(100));
        activity.dialogParams.put("returnView", returnView);
        activity.dialogParams.put("ExpId", Integer.valueOf(experience.getId()));
        activity.dialogParams.put("localid", Integer.valueOf(experience.getLocalId()));
        // Both node IDs are 0 and the photo path is empty on every click; only the experience IDs,
        // FPID and position differ between rows.
        activity.dialogParams.put("LocalNodeID", Integer.valueOf(0));
        activity.dialogParams.put("NodeID", Integer.valueOf(0));
        activity.dialogParams.put("FPID", activity.fpId);
        activity.dialogParams.put("LocalPhotoPath", "");
        activity.dialogParams.put("position", Integer.valueOf(position));
        new TextInputDialog(activity, R.style.dlg_priority, R.layout.a_test_layout, activity.dialogParams, activity.nodes).show();
    }
    
}
