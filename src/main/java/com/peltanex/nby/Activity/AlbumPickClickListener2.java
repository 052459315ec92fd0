/*
 * Opens the album screen from the experience editor on a tap and waits for its result.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

class AlbumPickClickListener2
  implements View.OnClickListener
{
  final AddExperenceTableActivity activity;

  AlbumPickClickListener2(AddExperenceTableActivity paramAddExperenceTableActivity)
  {
    this.activity = paramAddExperenceTableActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(activity, AlbumActivity.class);
    localIntent.putExtra("selectnum", 0);
    localIntent.putExtra("position", 0);
    // The editor gets the reply in its onActivityResult under request code 2, with selectnum and
    // position both sent as 0.
    activity.startActivityForResult(localIntent, 2);
  }
}
