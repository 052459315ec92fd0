package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

/**
 * Sets or clears the cover of one row; coverIndex -1 means no row is the cover.
 */
class ToggleDetailListener implements View.OnClickListener {
    final AddExperenceTableActivity activity;
    final int position;
    final ExperienceNode item;

    ToggleDetailListener(AddExperenceTableActivity activity, int position, ExperienceNode item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Clicking the cover row clears it; clicking any other row makes it the cover and records it.
        if (this.activity.coverIndex == this.position) {
            this.activity.setCoverState("hide", this.position, this.item.getLocalNodeId(), this.item.getNodeId());
            this.activity.coverIndex = -1;
        } else {
            this.activity.setCoverState("show", this.position, this.item.getLocalNodeId(), this.item.getNodeId());
            this.activity.coverIndex = this.position;
        }
    }
}
