// Stand-in for AMap 2D's BitmapDescriptor: a marker icon given by a drawable resource.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    private int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
