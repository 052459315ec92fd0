/*
 * Item-click handler for the experience node list. It logs a click event carrying the node id and,
 * when the node has a photo, opens the image pager at that photo among all the node photos.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Util.CommonUtil;

class ExperienceNodeItemClickListener2 implements AdapterView.OnItemClickListener
{
    final ExperienceLoadTask task;
    final Experience experience;
    final ArrayList imageList;

    ExperienceNodeItemClickListener2(ExperienceLoadTask task, Experience experience, ArrayList imageList)
    {
        this.task = task;
        this.experience = experience;
        this.imageList = imageList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The row id l, not the position i, picks the node; an id at or past the node count is
        // ignored.
        int index = (int) l;
        if(index < experience.getNodes().size())
        {
            task.activity.dataMap.put("id",((ExperienceNode) experience.getNodes().get(index)).getNodeId()+"");
            CommonUtil.trackEvent(view.getContext(),"clickType",task.activity.dataMap);
            String url = ((ExperienceNode) experience.getNodes().get(index)).getPhotoName();
            if(url != null && !url.equals(""))
            {
                // The pager index is found by URL in imageList, which holds only nodes with
                // photos. If two nodes share a photo name, both open at the first one.
                task.activity.showImagePager(imageList.indexOf(url),(String[])imageList.toArray(new String[imageList.size()]));
            }
        }
    }

}
