// Stand-in for Google Maps' Dash (Google Play services maps can't run here): a drawn stroke.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
        super(length);
    }
}
