/*
 * Handles clicks on the note detail's place and scenery bars. onClick hands the clicked view to
 * openBar, which picks the target screen from the view id and passes the matching id from the
 * Experience as a string extra.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;

class ExperienceDetailClickListener implements View.OnClickListener {

    /**
     * The experience field is read from the activity on each click, not when the listener is
     * built, so the listener sees a note that was loaded after it was attached.
     */
    final ExperienceDetailActivity activity;

    ExperienceDetailClickListener(ExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        openBar(activity, activity.experience, view);
    }

    /**
     * The note's place bar opens the place's detail, its scenery bar the scenery page. Both note
     * viewers (this detail and ShowExperienceActivity) use it.
     */
    static void openBar(Activity activity, Experience experience, View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bar_activity_content:
                intent = new Intent(activity, FunPlayDetailActivity.class);
                intent.putExtra("fpid", "" + experience.getFpId());
                break;
            case R.id.bar_scenery_content:
                intent = new Intent(activity, SceneryActivity.class);
                intent.putExtra("sceneryId", "" + experience.getSceneryId());
                break;
            default:
                // Any other view id returns without starting an activity.
                return;
        }
        activity.startActivity(intent);
    }
}
