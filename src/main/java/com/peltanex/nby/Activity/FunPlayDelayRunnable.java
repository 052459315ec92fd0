/*
 * Runs on a background thread and sends empty message 0 to the fragment's refreshHandler, to be
 * delivered 200 ms later.
 */
package com.peltanex.nby.Activity;

class FunPlayDelayRunnable implements Runnable {
    final FunPlayFragment fragment;

    FunPlayDelayRunnable(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshHandler.sendEmptyMessageDelayed(
                0, 200L);
    }
}
