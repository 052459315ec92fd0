/*
 * Switches the full experience list to load state 1 by calling showLoadState when run.
 */
package com.peltanex.nby.Activity;

/**
 * 全部活动体验列表切换加载状态的任务
 *
 */
class AllExperienceLoadRunnable implements Runnable {
    final AllExperienceListActivity activity;

    AllExperienceLoadRunnable(AllExperienceListActivity allExperienceListActivity) {
        activity = allExperienceListActivity;
    }

    @Override
    public void run() {
        activity.showLoadState(1);
    }
}
