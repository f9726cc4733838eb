// Stand-in for Google Maps' Gap (Google Play services maps can't run here): a blank stroke.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(length);
    }
}
