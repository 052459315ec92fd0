/*
 * When executed, puts the fragment into location state 1 through showLocationState.
 */
package com.peltanex.nby.Activity;

/** 带延时的加载执行 */
class DelayedLoadRunnable implements Runnable {
    final FunPlayFragment fragment;

    DelayedLoadRunnable(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showLocationState(1);
    }
}
