/*
 * When run, posts message 1 to fragment.refreshHandler with a 200 ms delay instead of sending it
 * at once.
 */
package com.peltanex.nby.Activity;

/** 带延时的隐藏执行 */
class DelayedHideRunnable implements Runnable {
    final FunPlayFragment fragment;

    DelayedHideRunnable(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshHandler.sendEmptyMessageDelayed(1, 200L);
    }
}
