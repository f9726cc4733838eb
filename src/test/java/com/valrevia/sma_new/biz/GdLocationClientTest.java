/*
 * Tests GdLocationClient against the AMapLocationClient test double in two ways. A location set on
 * AMapLocationClient reaches the listener as one successful fix once startLocation runs and the
 * main looper idles. going accumulates the metres between successive fixes until end closes the
 * track. tearDown clears the static location so no later test inherits it.
 */
package com.valrevia.sma_new.biz;

import android.location.Location;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GdLocationClientTest {

    @After
    public void tearDown() {
        // The location lives in a static field of the double, so it is cleared here to keep it
        // from leaking into other tests.
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void passesOnTheLocationItGets() {
        final List<AMapLocation> got = new ArrayList<>();
        GdLocationClient client = new GdLocationClient(RuntimeEnvironment.getApplication(), new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                got.add(location);
            }
        });
        AMapLocationClient.setLocation(fix(22.54, 114.06));

        client.startLocation();
        // The fix is delivered through the main looper, so the listener sees nothing until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertEquals(AMapLocation.LOCATION_SUCCESS, got.get(0).getErrorCode());
        assertEquals(22.54, got.get(0).getLatitude(), 1e-9);
        assertEquals(114.06, got.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void goingAddsTheMetresBetweenFixesAndEndStartsANewTrack() {
        GdLocationClient client = new GdLocationClient(RuntimeEnvironment.getApplication());
        AMapLocation first = new AMapLocation(fix(22.54, 114.06));

        // The first fix of a track has no earlier point, so its distance is 0.
        assertEquals(0, client.going(first).distance, 0);
        float metres = client.going(new AMapLocation(fix(22.55, 114.06))).distance; // 0.01 degree north
        // 0.01 degree of latitude is roughly 1,110 m, hence 1109 within 5 m.
        assertEquals(1109, metres, 5);
        // Walking back to the start adds the same leg again, giving about twice the first leg.
        assertEquals(2 * metres, client.going(new AMapLocation(fix(22.54, 114.06))).distance, 1);
        // end returns the finished track with the distance gathered so far.
        assertEquals(2 * metres, client.end().distance, 1);
        // After end, the same first fix opens a fresh track starting at 0.
        assertEquals(0, client.going(first).distance, 0); // a new track
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
