// Stand-in for Google Maps' MapView (Google Play services maps can't run here): a plain view with
// a blank background; getMapAsync answers on the main thread with its GoogleMap stand-in.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xffe8e4dc);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /** The map this view hands out, for a run to read. */
    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * Does nothing here, while Google Maps' MapView needs these lifecycle calls forwarded.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
