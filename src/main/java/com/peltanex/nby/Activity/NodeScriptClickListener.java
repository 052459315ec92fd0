/*
 * Adds a new script node by calling addPhotoNode with type "NodeScript", no photo and an empty
 * string.
 */
package com.peltanex.nby.Activity;

import android.view.View;

// 节点脚本按钮点击
class NodeScriptClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;

    NodeScriptClickListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addPhotoNode("NodeScript", null, "", null);
    }
}
