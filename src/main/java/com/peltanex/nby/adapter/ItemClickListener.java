/*
 * Handles clicks on all the buttons of one list row. getView creates one per inflated row and
 * calls bind on each pass, so clicks act on the position the row currently shows. Each click is
 * routed by the clicked view's id to an adapter method that opens, publishes, shares or deletes
 * the experience at that position.
 */
package com.peltanex.nby.adapter;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Activity.ShowExperienceActivity;
import com.peltanex.nby.R;

public class ItemClickListener implements View.OnClickListener
{
    final ExperienceListAdapter adapter;
    /**
     * Row position set by bind; valid until the row view is recycled and rebound.
     */
    int position;
    ViewHolder holder;

    public ItemClickListener(ExperienceListAdapter experiencelistadapter)
    {
        this.adapter = experiencelistadapter;
    }

    /**
     * Must be called whenever the row is rebound, since position is the listener's only link to
     * the data.
     */
    public void bind(int i, ViewHolder viewholder)
    {
        position = i;
        holder = viewholder;
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.exp_item_title:
            adapter.openExperience(position);
            break;
        case R.id.exp_item_cover_Rela:
            adapter.openExperience(position);
            break;
        case R.id.exp_item_edit_local:
            adapter.openExperience(position);
            break;
        // publishPosition records which row the publish dialog was opened for before it is shown.
        case R.id.exp_item_publish_local:
            adapter.publishPosition = position;
            adapter.showPublishDialog((com.peltanex.nby.Model.Experience)adapter.experiences.get(position));
            break;
        case R.id.exp_item_set_cover_local:
            adapter.openExperience(position);
            break;
        case R.id.exp_item_delete_local:
            adapter.confirmDelete(position);
            break;
        // Unlike openExperience, this always opens the read-only view, whatever the item's state.
        case R.id.exp_item_look_server:
        {
            Intent intent = new Intent(adapter.context, ShowExperienceActivity.class);
            // ID is sent as a String, as ShowExperienceActivity reads it.
            intent.putExtra("ID", "" + ((com.peltanex.nby.Model.Experience)adapter.experiences.get(position)).getId());
            intent.putExtra("position", position);
            adapter.context.startActivity(intent);
            break;
        }
        case R.id.exp_item_publish_server:
            adapter.publishPosition = position;
            adapter.showPublishDialog((com.peltanex.nby.Model.Experience)adapter.experiences.get(position));
            break;
        case R.id.exp_item_share_server:
            adapter.shareExperience((com.peltanex.nby.Model.Experience)adapter.experiences.get(position));
            break;
        case R.id.exp_item_delete_server:
            adapter.confirmDelete(position);
            break;
        default:
            break;
        }
    }
}
