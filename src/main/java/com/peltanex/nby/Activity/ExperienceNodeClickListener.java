/*
 * Click handler bound to one node row of the experience editor; a tap asks the activity to remove
 * that node.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

class ExperienceNodeClickListener
  implements View.OnClickListener
{
  final AddExperenceTableActivity activity;
  final int position;
  final ExperienceNode node;

  ExperienceNodeClickListener(AddExperenceTableActivity paramAddExperenceTableActivity, int paramInt, ExperienceNode paramExperienceNode)
  {
    this.activity = paramAddExperenceTableActivity;
    this.position = paramInt;
    this.node = paramExperienceNode;
  }

  @Override
  public void onClick(View paramView)
  {
    // Passes the row position captured at construction together with the node's local id, not its
    // server node id.
    activity.removeNode(this.position, node.getLocalNodeId());
  }
}
