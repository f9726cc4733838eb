// Stand-in for Google Maps' PatternItem (Google Play services maps can't run here): one stroke of
// a polyline pattern, in pixels.
package com.google.android.gms.maps.model;

public class PatternItem {
    public final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
