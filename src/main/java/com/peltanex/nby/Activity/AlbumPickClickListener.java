/*
 * Click handler that opens AlbumActivity for one experience node, passing the row position and the
 * node's local and server ids as extras.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

class AlbumPickClickListener implements View.OnClickListener
{
    final   AddExperenceTableActivity activity;
    final int position;
    final ExperienceNode item;

    AlbumPickClickListener(AddExperenceTableActivity activity, int position, ExperienceNode item)
    {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent2 = new Intent(activity, AlbumActivity.class);
        intent2.putExtra("selectnum",1);
        intent2.putExtra("position",position);
        intent2.putExtra("LocalNodeID",item.getLocalNodeId());
        intent2.putExtra("NodeID",item.getNodeId());
        // Request code 2 comes back to the activity with the album's result, which lets it tell
        // this pick apart from other results.
        activity.startActivityForResult(intent2, 2);
    }
}
