// Stand-in for AMap's AMapUtils (the AMap map SDK can't run here): the distance tool the workout
// screens compute with.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private AMapUtils() {
    }

    /** The distance in metres between two points, on the WGS84 ellipsoid. */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }
}
