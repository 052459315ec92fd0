package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.Model.ExperienceNode;

/**
 * Shows or hides one node's detail. coverIndex holds at most one position, and -1 means
 * none. Tapping the recorded row hides it; tapping any other row shows it and records it.
 */
class ExperienceToggleListener
  implements View.OnClickListener
{
  final AddExperenceTableActivity activity;
  final int position;
  final ExperienceNode node;

  ExperienceToggleListener(AddExperenceTableActivity paramAddExperenceTableActivity, int paramInt, ExperienceNode paramExperienceNode)
  {
    this.activity = paramAddExperenceTableActivity;
    this.position = paramInt;
    this.node = paramExperienceNode;
  }

  @Override
  public void onClick(View paramView)
  {
    if (activity.coverIndex == this.position)
    {
      activity.setCoverState("hide", this.position, node.getLocalNodeId(), node.getNodeId());
      activity.coverIndex = -1;
      return;
    }
    activity.setCoverState("show", this.position, node.getLocalNodeId(), node.getNodeId());
    activity.coverIndex = this.position;
  }
}
