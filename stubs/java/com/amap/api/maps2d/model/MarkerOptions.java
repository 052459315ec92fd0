// Stand-in for AMap 2D's MarkerOptions.
package com.amap.api.maps2d.model;

/**
 * Position, draggable and anchor store nothing in this stub, while AMap's MarkerOptions keeps them
 * for the marker.
 */
public class MarkerOptions {
    private String snippet;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
