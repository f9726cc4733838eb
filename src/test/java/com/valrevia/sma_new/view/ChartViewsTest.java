/*
 * Draws CalendarView2 and SleepDayView into a RecordingCanvas and checks coordinates rather than
 * pixels. Native graphics mode gives real text metrics, which the calendar rows depend on. The
 * calendar test finds the marker dot by its radius and matches it to the nearest drawn day number.
 * The sleep test converts minutes after 22:00 into x positions.
 */
package com.valrevia.sma_new.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.bestmafen.smablelib.entity.SmaSleep;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.view.chart.SleepDayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Charts and the calendar, checked on where they place what they are given (real text metrics,
 * which size the calendar's rows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void calendarMarksTheDaysThatHaveData() {
        CalendarView2 cv = new CalendarView2(context);
        cv.setOnDateSelectedListener(new CalendarView2.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, int year, int month, int day) {
            }

            @Override
            public void onMonthChange(Calendar calendar, int year, int month, int day) {
            }

            @Override
            public boolean haveData(Calendar calendar) {
                // Only the 14th of February counts as having data, so at most one dot is expected.
                return calendar.get(Calendar.MONTH) == Calendar.FEBRUARY
                        && calendar.get(Calendar.DATE) == 14;
            }
        });
        cv.setDate(2024, Calendar.FEBRUARY, 1);
        Touch.layout(cv, 700, 700);

        RecordingCanvas canvas = new RecordingCanvas();
        cv.draw(canvas);

        // Marker dots are the circles whose radius is exactly 3 dp in pixels; other circles the
        // calendar draws are ignored.
        int radius = ScreenHelper.dp2px(context, 3);
        List<float[]> marks = new ArrayList<>();
        for (float[] circle : canvas.circles) {
            if (circle[2] == radius) marks.add(circle);
        }
        assertEquals(1, marks.size());
        // The dot sits in the cell of "14", the Wednesday column (2 of 0..6, 100 px each).
        assertEquals("14", nearestText(canvas, marks.get(0)));
        // 700 px across seven columns gives each column 100 px, so the truncated x / 100 is the
        // column index. Wednesday at index 2 puts Monday at index 0.
        assertEquals(2, (int) (marks.get(0)[0] / 100));
    }

    /**
     * A linear scan by straight-line distance. Ties keep the first text, and it returns null when
     * nothing was drawn.
     */
    private static String nearestText(RecordingCanvas canvas, float[] point) {
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < canvas.texts.size(); i++) {
            float[] p = canvas.textPositions.get(i);
            double d = Math.hypot(p[0] - point[0], p[1] - point[1]);
            if (d < best) {
                best = d;
                nearest = canvas.texts.get(i);
            }
        }
        return nearest;
    }

    @Test
    public void sleepBarsRunFromEachEntryToTheNext() {
        SleepDayView view = new SleepDayView(context);
        // Minutes after 22:00 are 30, 210 and 480 for the three entries.
        view.setData(Arrays.asList(sleep("2024-02-13 22:30:00", 1), sleep("2024-02-14 01:30:00", 2),
                sleep("2024-02-14 06:00:00", 3)));
        // 1000 px wide: the 22:00 to 10:00 window runs from x 80 to 920, 840 px for 720 minutes.
        Touch.layout(view, 1000, 300);

        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);

        // Three entries give two bars: the last entry has no next entry to run to, so it draws
        // none.
        assertEquals(2, canvas.rects.size());
        // From 80 + 30 × 840 / 720 = 115 px to 80 + 210 × 840 / 720 = 325 px, in mode 1's colour.
        assertBar(canvas, 0, 30, 210, R.color.white_no_transparent);
        // From 325 px to 80 + 480 × 840 / 720 = 640 px, in mode 2's colour; the mode 3 entry only
        // ends this bar.
        assertBar(canvas, 1, 210, 480, R.color.white_70_transparent);
    }

    private void assertBar(RecordingCanvas canvas, int i, int fromMinute, int toMinute, int color) {
        // The divisor 720f keeps the division in floating point, and the tolerance is half a
        // pixel.
        assertEquals(80 + fromMinute * 840 / 720f, canvas.rects.get(i)[0], 0.5);
        assertEquals(80 + toMinute * 840 / 720f, canvas.rects.get(i)[2], 0.5);
        assertEquals(ContextCompat.getColor(context, color), (int) canvas.rectColors.get(i));
    }

    /**
     * Only date and mode are set, so the view must place bars from the date text.
     */
    private static SmaSleep sleep(String date, int mode) {
        SmaSleep sleep = new SmaSleep();
        sleep.date = date;
        sleep.mode = mode;
        return sleep;
    }
}
