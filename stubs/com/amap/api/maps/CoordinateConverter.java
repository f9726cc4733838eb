// Stand-in for AMap's CoordinateConverter (the AMap map SDK can't run here). isAMapDataAvailable
// says whether a point lies inside China, the area the app's AMap branch is for; convert() returns
// the point it was given.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public final class CoordinateConverter {
    /**
     * A coarse outline of China (mainland with Hainan, Hong Kong, Macau and Taiwan, some offshore
     * sea included), as latitude, longitude pairs clockwise from the north; land borders are
     * followed to within about half a degree.
     */
    private static final double[] CHINA = {
            53.3, 121.5, 53.6, 123.3, 53.3, 124.9, 52.1, 126.3, 51.0, 127.2, 50.2, 127.6, 49.6, 127.8,
            49.0, 129.4, 48.9, 130.6, 47.7, 131.0, 47.7, 132.6, 48.45, 134.2, 48.4, 134.8, 47.6, 134.7,
            46.6, 134.0, 45.3, 133.1, 45.0, 131.9, 44.6, 131.2, 43.0, 131.3, 42.4, 130.7, 42.9, 130.0,
            42.4, 128.9, 41.9, 128.0, 41.6, 126.9, 40.9, 125.9, 40.1, 124.4, 39.6, 124.0, 38.3, 123.0,
            37.3, 123.2, 35.0, 121.6, 33.0, 121.8, 31.0, 122.8, 29.5, 123.0, 27.0, 121.2, 25.5, 122.5,
            23.0, 121.9, 21.7, 121.0, 21.6, 120.3, 22.5, 119.0, 21.4, 116.0, 21.2, 113.0, 20.0, 111.9,
            18.3, 111.3, 17.9, 109.5, 18.6, 108.4, 20.2, 108.5, 21.45, 108.0, 21.8, 107.0, 22.5, 106.6,
            23.0, 106.7, 23.3, 105.6, 22.8, 104.6, 22.5, 104.0, 22.5, 103.0, 22.5, 102.2, 21.7, 102.0,
            21.1, 101.7, 21.3, 101.1, 21.6, 100.2, 22.1, 99.3, 23.1, 99.3, 23.9, 98.8, 23.9, 97.6,
            24.8, 97.6, 25.7, 98.4, 26.5, 98.7, 27.6, 98.6, 28.3, 97.5, 29.1, 96.2, 28.6, 95.5,
            28.9, 94.6, 27.9, 92.6, 27.8, 91.6, 28.1, 90.4, 27.8, 89.5, 27.3, 88.9, 28.0, 88.1,
            27.9, 86.9, 27.95, 86.0, 28.3, 85.4, 29.3, 83.3, 30.0, 82.0, 30.3, 81.2, 31.0, 79.3,
            32.3, 78.5, 33.2, 79.5, 34.3, 78.9, 35.5, 77.8, 35.9, 76.5, 36.9, 75.4, 37.3, 74.8,
            38.6, 74.8, 39.5, 73.5, 40.0, 74.8, 40.6, 75.6, 41.0, 76.8, 41.4, 78.4, 42.2, 80.2,
            43.0, 80.6, 44.2, 80.2, 45.1, 81.9, 45.5, 82.6, 47.2, 83.0, 47.0, 85.6, 48.5, 86.7,
            49.2, 87.4, 48.8, 88.0, 47.9, 90.1, 46.5, 91.0, 45.2, 90.8, 44.8, 93.0, 44.2, 95.3,
            42.8, 96.4, 42.7, 100.2, 42.2, 102.0, 41.6, 104.5, 41.9, 106.8, 42.5, 109.5, 43.7, 112.0,
            44.8, 113.7, 45.4, 116.2, 46.6, 117.9, 46.6, 119.9, 47.7, 119.6, 47.9, 118.5, 47.8, 116.3,
            48.4, 116.2, 49.9, 116.7, 50.4, 119.2, 51.5, 120.0, 52.6, 120.6,
    };

    private LatLng mPoint;

    public CoordinateConverter(Context context) {
    }

    /**
     * The source type is ignored; AMap uses it to pick the conversion.
     */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        mPoint = point;
        return this;
    }

    /**
     * AMap would shift a GPS point into its own coordinate system; nothing is shifted here.
     */
    public LatLng convert() {
        return mPoint;
    }

    /** Whether the point lies inside the outline above (even-odd ray casting). */
    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        boolean inside = false;
        for (int i = 0, j = CHINA.length - 2; i < CHINA.length; j = i, i += 2) {
            double latI = CHINA[i], lonI = CHINA[i + 1], latJ = CHINA[j], lonJ = CHINA[j + 1];
            if ((lonI > longitude) != (lonJ > longitude)
                    && latitude < latI + (longitude - lonI) * (latJ - latI) / (lonJ - lonI)) {
                inside = !inside;
            }
        }
        return inside;
    }

    public enum CoordType {
        GPS
    }
}
