/*
 * When executed, puts the fragment into location state 2 through showLocationState.
 */
package com.peltanex.nby.Activity;

/** 带延时的刷新执行 */
class DelayedRefreshRunnable implements Runnable {
    final FunPlayFragment fragment;

    DelayedRefreshRunnable(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showLocationState(2);
    }
}
