// Stand-in for AMap's BitmapDescriptor (the AMap map SDK can't run here): a marker
// image, kept as the bitmap or the drawable resource the app named.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
