package com.valrevia.sma_new;

import android.app.Application;

/**
 * The application class (named in the manifest).
 */
public class SmaApplication extends Application {
    private static SmaApplication sInstance;

    public static SmaApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
