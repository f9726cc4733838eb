/*
 * Walks the hand-calibration screen through its hour, minute and second pages on a bound SMA-A1
 * watch. It drags each page's ruler, presses the bottom button after each page, then presses once
 * more to finish. The commands recorded by SmaWatch are filtered to the timing messages and
 * rendered as their cmd, plus the hour:minute:second from cmd 3 on. The expected list therefore
 * checks both the order of steps and the time the hands were set to. Watch.idle between clicks
 * lets posted work run before the next page is used.
 */
package com.valrevia.sma_new.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaTiming;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.fragment.TimeFragment1;
import com.valrevia.sma_new.view.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Calibrating the analogue hands. */
@RunWith(RobolectricTestRunner.class)
public class SyncTimeActivityTest {

    /** Drags the page's ruler left by this many ticks (seven ticks span its width). */
    private static void pick(SyncTimeActivity activity, int type, int ticks) {
        // Every added fragment is checked, and only the TimeFragment1 whose "type" argument
        // matches is dragged, so the other pages' rulers stay put.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimeFragment1 && f.getArguments().getInt("type") == type) {
                View ruler = f.getView().findViewById(R.id.vp);
                float y = ruler.getHeight() / 2f;
                // Starting one pixel inside the right edge leaves the whole width for a leftward
                // drag.
                float x = ruler.getWidth() - 1;
                // One tick is a seventh of the ruler's width (integer division). For width 700 and
                // 3 ticks, x goes from 699 to 699 - 300 - 2 = 397; the extra 2 pixels carry the
                // drag just past the tick boundary.
                Touch.drag(ruler, x, y, x - ticks * (ruler.getWidth() / 7) - 2, y);
                // Idling the main looper for a second lets the ruler settle on its tick before the
                // button is pressed.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }
    }

    @Test
    public void confirmingSendsTheWatchTheTimeTheHandsAreSetTo() {
        Watch.bound("SMA-A1");
        SyncTimeActivity activity = Robolectric.buildActivity(SyncTimeActivity.class).setup().get();
        Watch.idle();
        View next = activity.findViewById(R.id.tv_bottom);
        pick(activity, TimeFragment1.TYPE_HOUR, 3);
        next.performClick();
        Watch.idle();
        pick(activity, TimeFragment1.TYPE_MINUTE, 25);
        next.performClick();
        Watch.idle();
        pick(activity, TimeFragment1.TYPE_SECOND, 40);
        next.performClick();
        Watch.idle();
        next.performClick();

        List<String> steps = new ArrayList<>();
        for (SmaWatch.Sent sent : SmaWatch.sent()) {
            if (sent.cmd == 2 && sent.key == 70) {
                SmaTiming t = (SmaTiming) sent.arg(0);
                steps.add(t.cmd + (t.cmd >= 3 ? " " + t.hour + ":" + t.minute + ":" + t.second : ""));
            }
        }
        // Dragging 3 hour ticks, 25 minute ticks and 40 second ticks gives 3:25:40 in both of the
        // last two timing messages; the first two carry no time in this rendering.
        assertEquals("[0, 1, 3 3:25:40, 4 3:25:40]", steps.toString());
        // The final press ends the calibration and finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
