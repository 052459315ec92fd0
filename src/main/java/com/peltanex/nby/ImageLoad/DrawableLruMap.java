/*
 * Caps ImageLoader's strong drawable cache at seven entries. Each evicted drawable moves into the
 * soft-reference cache instead of being dropped.
 */
package com.peltanex.nby.ImageLoad;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class DrawableLruMap extends LinkedHashMap<String, Drawable> {
    private static final int MAX_SIZE = 7;

    DrawableLruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
        boolean evict;
        // Runs after each put. An eighth entry makes size 8, so the eldest is copied to softCache
        // and removed.
        if (this.size() > DrawableLruMap.MAX_SIZE) {
            ImageLoader.softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
            evict = true;
        } else {
            evict = false;
        }

        return evict;
    }
}
