/*
 * Removes a row when it is clicked. It passes the row's list position and local node id to the
 * activity's removeNode, which does the removal.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

class RowActionListener implements View.OnClickListener {
    final AddExperenceTableActivity activity;
    final int position;
    final ExperienceNode item;

    RowActionListener(AddExperenceTableActivity activity, int position, ExperienceNode item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.activity.removeNode(this.position, this.item.getLocalNodeId());
    }
}
