/*
 * Runnable posted by scheduleCleanup that empties both static drawable caches.
 */
package com.peltanex.nby.ImageLoad;

final class CacheCleaner implements Runnable {
    CacheCleaner() {
    }

    public void run() {
        ImageLoader.clearCaches();
    }
}
