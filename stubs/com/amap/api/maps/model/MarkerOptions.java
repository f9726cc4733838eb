// Stand-in for AMap's MarkerOptions (the AMap map SDK can't run here).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
