/*
 * Thread body started by loadAsync for one request. It waits while the owner is paused, then hands
 * the request to loadAndDeliver if loading is still permitted.
 */
package com.peltanex.nby.ImageLoad;

class LoadTask implements Runnable {
    final ImageLoader owner;
    final Integer index;
    final ImageLoadCallback callback;
    final int size;
    final String tag;
    final String url;

    LoadTask(ImageLoader owner, String url, Integer index, String tag, int size, ImageLoadCallback callback) {
        this.owner = owner;
        this.url = url;
        this.index = index;
        this.tag = tag;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!this.owner.running) {
            ImageLog.log("prepare to load");
            Object lock = this.owner.pauseLock;
            synchronized (lock) {
                try {
                    // Rechecked under the lock so that a resume between the first check and wait
                    // is not missed. If the owner is still paused after waking, the task ends
                    // without any callback.
                    if (!this.owner.running) {
                        this.owner.pauseLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // After a pause, loadingAllowed stays false, so only indexes within setSizeRange's bounds
        // load. With a range of 5 to 10, index 7 loads and index 12 is dropped without a callback.
        if (this.owner.running && this.owner.loadingAllowed) {
            this.owner.loadAndDeliver(this.url, this.index, this.tag, this.size, this.callback);
        } else if (this.owner.running && this.index.intValue() <= this.owner.maxSize && this.index.intValue() >= this.owner.minSize) {
            this.owner.loadAndDeliver(this.url, this.index, this.tag, this.size, this.callback);
        }
    }
}
