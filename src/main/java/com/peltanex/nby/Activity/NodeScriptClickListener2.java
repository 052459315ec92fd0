package com.peltanex.nby.Activity;

import android.view.View;

/**
 * Adds a text node in NodeScript mode with no starting text.
 */
class NodeScriptClickListener2 implements View.OnClickListener {

    final AddExperenceTableActivity activity;

    NodeScriptClickListener2(AddExperenceTableActivity addExperenceTableActivity) {
        activity = addExperenceTableActivity;
    }

    @Override
    public void onClick(View view) {
        activity.addPhotoNode("NodeScript", null, "", null);
    }
}
