/*
 * Returns the location last cached by the Android location service for the best enabled provider
 * that meets a fine-accuracy criterion. It never requests a new fix.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * ClassName:   MyLocationManager
 */

public class MyLocationManager {

    public static Location getLatestLocation(Context context) {
        //  获取位置管理服务
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setCostAllowed(true);
            //配置精度
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            //获取最佳服务对象
            String provider = locationManager.getBestProvider(criteria, true);
            // The result is null when the service is absent, no provider is enabled, or the chosen
            // provider has no cached fix.
            return provider == null ? null : locationManager.getLastKnownLocation(provider);
        } else {
            return null;
        }
    }
}
