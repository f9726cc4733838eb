// Stand-in for Google Maps' Marker (Google Play services maps can't run here): a marker kept by the
// map stand-in, readable by a run.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
