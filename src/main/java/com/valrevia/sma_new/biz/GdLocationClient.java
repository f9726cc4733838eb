/*
 * Wraps an AMap location client and builds a track from the fixes the caller feeds to it. Each
 * received location goes to going, which adds the straight-line distance from the previous fix to
 * a running total and returns the current speed and altitude. end then gives the average speed and
 * total distance, and clears the track. Without a supplied option, the client is set up for a
 * single high-accuracy, GPS-first fix, with no address lookup and no cache.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bestmafen.easeblelib.util.L;

/**
 * ClassName:   GdLocationClient
 */

public class GdLocationClient {
    private AMapLocationClient mClient;
    /**
     * Track state shared by going and end: the previous fix, the time of the first fix, and the
     * summed distance.
     */
    private AMapLocation mLastLocation = null;
    private long mStart = 0L;
    private float mDistance = 0.0f;

    private AMapLocationListener mLocationListener;

    public GdLocationClient(Context context, AMapLocationClientOption option, AMapLocationListener locationListener) {
        mClient = new AMapLocationClient(context);

        if (option != null) {
            mClient.setLocationOption(option);
        } else {
            option = new AMapLocationClientOption()
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                    .setGpsFirst(true)
                    .setNeedAddress(false)
                    .setOnceLocation(true);
            option.setSensorEnable(true);
            option.setLocationCacheEnable(false);
            option.setMockEnable(true);
            mClient.setLocationOption(option);
        }

        // Kept so that removeListener unregisters exactly the listener given here; it may be null.
        this.mLocationListener = locationListener;
        mClient.setLocationListener(locationListener);
    }

    public GdLocationClient(Context context) {
        this(context, null, null);
    }

    public GdLocationClient(Context context, AMapLocationClientOption option) {
        this(context, option, null);
    }

    public GdLocationClient(Context context, AMapLocationListener locationListener) {
        this(context, null, locationListener);
    }

    public void setOption(AMapLocationClientOption option) {
        mClient.setLocationOption(option);
    }

    public void removeListener() {
        if (mClient == null || mLocationListener == null) return;

        mClient.unRegisterLocationListener(mLocationListener);
    }

    public void startLocation() {
        L.d("startLocation");
        mClient.startLocation();
    }

    public LocationExtra going(AMapLocation aMapLocation) {
        LocationExtra extra = new LocationExtra();
        // 当前速度
        extra.speed = aMapLocation.getSpeed();
        extra.altitude = aMapLocation.getAltitude();

        // The first fix of a track only records the start time and leaves distance at 0. Each
        // later fix adds the line distance from the one before, so fixes A, B and C give AB plus
        // BC.
        if (mLastLocation != null) {
            LatLng start = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            LatLng end = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // 当前距离
            extra.distance = mDistance += AMapUtils.calculateLineDistance(start, end);
        } else {
            mStart = System.currentTimeMillis();
        }

        mLastLocation = aMapLocation;

        return extra;
    }

    /**
     * Must follow at least one going call, because it reads the last fix's altitude. Average speed
     * is distance times 1000 over elapsed milliseconds: 500 over 100000 ms gives 5 per second, and
     * a zero duration gives 0.
     */
    public LocationExtra end() {
        LocationExtra extra = new LocationExtra();
        long duration = System.currentTimeMillis() - mStart;
        extra.speed = duration > 0 ? mDistance * 1000 / duration : 0;
        extra.altitude = mLastLocation.getAltitude();
        extra.distance = this.mDistance;

        // Clearing the state here means the next going call starts a new track.
        reset();

        return extra;
    }

    private void reset() {
        mLastLocation = null;
        mStart = 0L;
        mDistance = 0.0f;
    }

    public static class LocationExtra {
        public float speed;
        public double altitude;
        public float distance;

        @Override
        public String toString() {
            return "LocationExtra{" +
                    "speed=" + speed +
                    ", altitude=" + altitude +
                    ", distance=" + distance +
                    '}';
        }
    }
}
