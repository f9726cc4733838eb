package com.valrevia.sma_new.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger gestures sent to a view through dispatchTouchEvent.
 */
public final class Touch {

    /**
     * Presses, moves in ten steps, holds still and lifts, so nothing flings.
     */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        send(view, t, t, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each a tenth of the way.
            send(view, t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        // Still for almost a second at the end point, so the lift has no speed to fling with.
        send(view, t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1);
        send(view, t, t + 1100, MotionEvent.ACTION_UP, x1, y1);
    }

    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        send(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        send(view, t, t + 50, MotionEvent.ACTION_UP, x, y);
    }

    private static void send(View view, long downTime, long time, int action, float x, float y) {
        // Every event of a gesture carries the same down time, which ties them into one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled once dispatched, so the view must not keep the event.
        event.recycle();
    }

    /**
     * Measures and lays out a view at a fixed size.
     */
    public static void layout(View view, int width, int height) {
        // EXACTLY makes the view take this size whatever it would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
