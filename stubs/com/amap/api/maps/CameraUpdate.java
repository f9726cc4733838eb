// Stand-in for AMap's CameraUpdate (the AMap map SDK can't run here): one camera
// move the app asked for, kept as given.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Set for a move to bounds, with its padding in pixels. */
    public final LatLngBounds bounds;
    public final int padding;
    /** Set for a move to a point, with its zoom level. */
    public final LatLng target;
    public final float zoom;
    /** Pixels to scroll by, for a scroll. */
    public final float scrollX, scrollY;

    CameraUpdate(LatLngBounds bounds, int padding, LatLng target, float zoom, float scrollX, float scrollY) {
        this.bounds = bounds;
        this.padding = padding;
        this.target = target;
        this.zoom = zoom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
