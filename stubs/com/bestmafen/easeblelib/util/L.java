// Stand-in for the watch SDK (com.bestmafen.easeblelib), written from the app's calls only.
package com.bestmafen.easeblelib.util;

import android.util.Log;

/** Log lines under one tag. */
public class L {
    private static final String TAG = "L";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
