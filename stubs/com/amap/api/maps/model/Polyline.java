// Stand-in for AMap's Polyline (the AMap map SDK can't run here): a line kept by the map stand-in,
// readable by a run.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final boolean dottedLine;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        dottedLine = options.dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}
