/*
 * Main-thread Runnable that reports a failed load and its index. Unlike the success notifiers, it
 * ignores the owner's running flag.
 */
package com.peltanex.nby.ImageLoad;

class FailureNotifier implements Runnable {
    final ImageLoader owner;
    final ImageLoadCallback callback;
    final Integer index;

    FailureNotifier(ImageLoader owner, ImageLoadCallback callback, Integer index) {
        this.owner = owner;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        this.callback.onFailure(this.index);
    }
}
