/*
 * Holds one static Toast. Each show cancels the toast that is showing, then makes and shows the
 * new one, so quick repeated messages replace each other instead of queueing.
 */
package com.valrevia.sma_new.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper that keeps one toast: a new message replaces the one showing.
 */
public class T {
    private static Toast sToast;

    public static void show(Context c, String text) {
        show(c, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context c, int resId) {
        show(c, c.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context c, int resId, int duration) {
        show(c, c.getString(resId), duration);
    }

    public static void show(Context c, String text, int duration) {
        cancel();
        // The application context is used because the toast stays in a static field. An activity
        // context there would keep the activity alive after it closes.
        sToast = Toast.makeText(c.getApplicationContext(), text, duration);
        sToast.show();
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
