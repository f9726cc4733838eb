// Stand-in for Google Maps' BitmapDescriptor (Google Play services maps can't run here): a marker
// image, kept as the bitmap or the drawable resource the app named.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
