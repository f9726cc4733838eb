// Stand-in for Google Maps' MarkerOptions (Google Play services maps can't run here).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
