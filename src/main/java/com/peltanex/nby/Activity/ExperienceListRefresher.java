/*
 * Runnable that sets the given list activity's load state to 1 each time it runs, on whichever
 * thread runs it.
 */
package com.peltanex.nby.Activity;

class ExperienceListRefresher implements Runnable {
    final ActivityExperienceListActivity activity;

    ExperienceListRefresher(ActivityExperienceListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.setLoadState(1);
    }
}
