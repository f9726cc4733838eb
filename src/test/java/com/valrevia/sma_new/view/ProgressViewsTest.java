/*
 * Lays out the heart-rate and sleep dials, sets their parameters, lets the main looper run two
 * seconds, then draws into a RecordingCanvas. Each test checks the angle that was drawn. Heart
 * rate turns the indicator by value / max × 360 and stops at 360. Sleep draws an arc on a 12-hour
 * face, so an end time earlier than the start is read as the next morning.
 */
package com.valrevia.sma_new.view;

import android.content.Context;

import com.valrevia.sma_new.view.ProgressBar.HrProgressBar;
import com.valrevia.sma_new.view.ProgressBar.SleepProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The data screens' dials, checked on the angles they compute from what they are given.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void heartIndicatorTurnsByValueOverMax() {
        HrProgressBar bar = new HrProgressBar(context);
        Touch.layout(bar, 400, 400);
        // max 200 and value 100: 100 / 200 × 360 = 180 degrees, and the value is drawn as text.
        bar.setParams(200, 100);
        // Running two seconds of the main looper lets the dial reach its final angle before it is
        // drawn.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);

        assertEquals("[180.0]", canvas.rotations.toString());
        assertEquals(true, canvas.texts.contains("100"));
    }

    @Test
    public void heartIndicatorStopsAtAFullTurn() {
        HrProgressBar bar = new HrProgressBar(context);
        Touch.layout(bar, 400, 400);
        // max 100 and value 150 would be 540 degrees, but the turn stops at 360.
        bar.setParams(100, 150);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);

        assertEquals("[360.0]", canvas.rotations.toString());
    }

    @Test
    public void sleepSectorSpansANightAcrossMidnight() {
        SleepProgressBar bar = new SleepProgressBar(context);
        Touch.layout(bar, 400, 400);
        // 22:00 to 06:00: the end is taken as the next morning.
        bar.setParams(22 * 60, 6 * 60);
        // 06:00 plus 24 hours is 1800 minutes; minus 1320 leaves 480 minutes, which at half a
        // degree per minute on a 12-hour face is a 240-degree sweep.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);

        // From the 10 o'clock position (-150 degrees) clockwise to 6 o'clock (90 degrees).
        assertArrayEquals(new float[]{-150, 240}, canvas.arcs.get(0), 0);
    }
}
