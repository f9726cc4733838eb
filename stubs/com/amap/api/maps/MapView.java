// Stand-in for AMap's MapView (the AMap map SDK and its native library can't run here): a plain view
// with a blank background that hands out its AMap stand-in.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap(this);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xffe8e4dc);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * These are empty here; AMap's map view relies on these lifecycle calls.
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
