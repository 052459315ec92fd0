/*
 * Opens the image pager when a node row with a photo is tapped in the note detail list, after
 * logging a click event that carries the node's id.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Util.CommonUtil;

import java.util.ArrayList;

class ExperienceNodeItemClickListener implements AdapterView.OnItemClickListener {

    final LoadExperienceDetailTask task;
    final Experience experience;
    /**
     * Holds the nodes' non-empty photo names in node order, as built by LoadExperienceDetailTask.
     */
    final ArrayList imageUrls;

    ExperienceNodeItemClickListener(LoadExperienceDetailTask task, Experience experience, ArrayList images) {
        this.task = task;
        this.experience = experience;
        this.imageUrls = images;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, not the position, is used as the index into the node list; ids at or past
        // the node count, such as extra rows, are ignored.
        int index = (int) id;
        if (index < experience.getNodes().size()) {
            task.activity.nameViews.put("id", ((ExperienceNode) experience.getNodes().get(index)).getNodeId() + "");
            CommonUtil.trackEvent(view.getContext(), "clickType", task.activity.nameViews);
            String imageUrl = ((ExperienceNode) experience.getNodes().get(index)).getPhotoName();
            if (imageUrl != null && !imageUrl.equals("")) {
                // indexOf finds the first matching name, so a photo that appears twice opens at
                // its first copy.
                task.activity.openImagePager(imageUrls.indexOf(imageUrl), (String[]) imageUrls.toArray(new String[imageUrls.size()]));
            }
        }
    }
}
