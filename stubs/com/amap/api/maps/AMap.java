// Stand-in for AMap's AMap (the AMap map SDK can't run here): a renderer that draws no tiles; it
// keeps the markers, lines and camera moves the app hands it for a run to read, reports the map
// loaded, and answers getMapScreenShot with a bitmap of its view.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<CameraUpdate> mCameraUpdates = new ArrayList<>();

    AMap(MapView view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraUpdates.add(update);
    }

    /** There are no tiles to wait for: the listener hears "loaded" on the main thread next. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    /**
     * Answers on the main thread with the map view drawn into a bitmap (at least 1x1), through both
     * callbacks; the status is 1, the view being fully drawn.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mView.getWidth()), Math.max(1, mView.getHeight()),
                        Bitmap.Config.ARGB_8888);
                mView.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    /** Every camera move in order; the last one is where the camera is. */
    public List<CameraUpdate> getCameraUpdates() {
        return mCameraUpdates;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
