// Stand-in for AMap's AMapLocationClient (the AMap location SDK and its location service can't run
// here): a device. Each startLocation() reports once, on the main thread, to the listener: the fix a
// run gave through setLocation, or else an AMapLocation carrying the error code a run set through
// setError (by default ERROR_NO_FIX).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** This stand-in's error code for "no fix given and no error set". */
    public static final int ERROR_NO_FIX = 1;

    private static Location sLocation;
    private static int sErrorCode = ERROR_NO_FIX;
    private static String sErrorInfo = "no location fix";

    private AMapLocationListener mListener;

    /**
     * The context is unused; AMap's client needs it to reach its location service.
     */
    public AMapLocationClient(Context context) {
    }

    /** The fix the device reports from now on; null takes it away. */
    public static void setLocation(Location location) {
        sLocation = location;
    }

    /** The error reported while the device has no fix. */
    public static void setError(int errorCode, String errorInfo) {
        sErrorCode = errorCode;
        sErrorInfo = errorInfo;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) mListener = null;
    }

    public void startLocation() {
        final AMapLocation report;
        if (sLocation != null) {
            report = new AMapLocation(sLocation);
        } else {
            report = new AMapLocation("");
            report.setErrorCode(sErrorCode);
            report.setErrorInfo(sErrorInfo);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onLocationChanged(report);
            }
        });
    }
}
