// Stand-in for AMap 2D's CameraUpdate: the target and zoom that AMap.moveCamera keeps.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    private LatLng target;
    private float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
