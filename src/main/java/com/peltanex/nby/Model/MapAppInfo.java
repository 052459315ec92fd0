/*
 * Pairs an app's icon and display name with its package name; the three are set and read
 * independently with no checks. The Drawable is held by reference, so the icon object can be
 * shared with whatever supplied it.
 */
package com.peltanex.nby.Model;

import android.graphics.drawable.Drawable;

/** An installed map app offered for navigation. */
public class MapAppInfo {
    private Drawable icon;
    private String name;
    private String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
