// Stand-in for AMap's CameraUpdateFactory (the AMap map SDK can't run here).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding, null, 0, 0, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(null, 0, target, zoom, 0, 0);
    }

    public static CameraUpdate scrollBy(float x, float y) {
        return new CameraUpdate(null, 0, null, 0, x, y);
    }
}
