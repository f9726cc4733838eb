/*
 * Fills SmaDb with sport, heart-rate and cycling records for two days. It then checks that three
 * exercise record screens list only the sessions of the date passed in their intent. Each test
 * builds records with time, opens its screen for 2024-03-05, and reads a row back as text through
 * row and texts, so assertions compare the displayed strings line by line. setUp stores a User
 * with height 170 through PreferenceHelper.
 */
package com.valrevia.sma_new.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bestmafen.smablelib.entity.SmaCycling;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSport;
import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.CommonExercise;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.RoundingMode;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exercise lists show the sessions SmaDb holds for the day they are given. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordListsTest {
    private Context mContext;
    private SmaDb mDb;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Height 170 matters: the step distance expected below is computed for 170 cm.
        PreferenceHelper.putEntity(mContext, new Gson().fromJson(
                "{\"id\":7,\"height\":170,\"weight\":60,\"gender\":1,\"unit\":0}", User.class));
        mDb = new SmaDb(mContext);
    }

    static long time(String date) {
        // Converts a local date-time string to epoch milliseconds; each record built here carries
        // both the date text and this time.
        return FormatHelper.parseDate(date, "yyyy-MM-dd HH:mm:ss").getTime();
    }

    /**
     * Sessions are built as start and end records told apart by mode. Step values are running
     * counts, so a session's steps are the end value minus the start value.
     */
    private static SmaSport sport(String date, int mode, int step) {
        SmaSport s = new SmaSport();
        s.date = date;
        s.time = time(date);
        s.mode = mode;
        s.step = step;
        return s;
    }

    /** Every text a view shows, in order, one per line. */
    static String texts(View v) {
        // A TextView ends the recursion with its text and a newline; any other view that is not a
        // group adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static String row(ListAdapter adapter, int position, ViewGroup parent) {
        // Passing null as the convert view makes the adapter build a fresh row on each call.
        return texts(adapter.getView(position, null, parent));
    }

    @Test
    public void timedSessionListShowsTheDaysSessions() {
        SmaHeartRate hr = new SmaHeartRate();
        hr.date = "2024-03-05 09:05:00";
        hr.time = time(hr.date);
        hr.type = 3;
        hr.value = 120;
        mDb.insertHeart(Arrays.asList(hr));
        // The 03-06 pair falls on another day and must not appear, which leaves one row.
        mDb.insertSport(Arrays.asList(sport("2024-03-05 09:00:00", 48, 1000), sport("2024-03-05 09:12:30", 63, 2500),
                sport("2024-03-06 10:00:00", 48, 0), sport("2024-03-06 10:06:00", 63, 600)));

        Intent intent = new Intent(mContext, ExerciseRecordActivity2.class).putExtra("date", "2024-03-05");
        ExerciseRecordActivity2 activity = Robolectric.buildActivity(ExerciseRecordActivity2.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);

        assertEquals(1, lv.getAdapter().getCount());
        String row = row(lv.getAdapter(), 0, lv);
        // The session from 09:00 to 09:12:30 is shown as 12 minutes.
        assertTrue(row, row.startsWith("2024.3.05 09:00\n12" + activity.getString(R.string.m) + "\n"));
        // 2500 − 1000 = 1500 steps for the session.
        assertTrue(row, row.contains("\n1500\n"));
        // The heart rate of 120 recorded at 09:05 falls inside the session and is shown in its
        // row.
        assertTrue(row, row.contains("\n120\n" + activity.getString(R.string.heart_rate)));
    }

    @Test
    public void aPausedSessionCountsOnlyItsActiveTime() {
        mDb.insertSport(Arrays.asList(sport("2024-03-05 09:00:00", 64, 0), sport("2024-03-05 09:10:00", 68, 0),
                sport("2024-03-05 09:20:00", 67, 0), sport("2024-03-05 09:30:00", 66, 0))); // start, pause, resume, end

        Intent intent = new Intent(mContext, ExerciseRecordActivity.class).putExtra("date", "2024-03-05");
        ExerciseRecordActivity activity = Robolectric.buildActivity(ExerciseRecordActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        String row = row(lv.getAdapter(), 0, lv);
        // Active time is 09:00–09:10 plus 09:20–09:30, which makes 20 minutes; the 10-minute pause
        // is left out of the 30-minute span.
        assertTrue(row, row.contains("\n00:20:00\n"));
    }

    @Test
    public void stepAndCyclingPagesShowTheDaysSessions() {
        // Modes 32 and 47 open and close a step session: 4200 − 200 = 4000 steps on the 5th, while
        // the pair on the 4th is filtered out.
        mDb.insertSport(Arrays.asList(sport("2024-03-05 18:00:00", 32, 200), sport("2024-03-05 18:30:00", 47, 4200),
                sport("2024-03-04 18:00:00", 32, 0), sport("2024-03-04 18:30:00", 47, 900)));
        SmaCycling start = new SmaCycling(), end = new SmaCycling();
        start.date = "2024-03-05 07:00:00";
        start.time = time(start.date);
        end.date = "2024-03-05 07:40:00";
        end.time = time(end.date);
        end.cal = 310;
        end.rate = 131;
        // The cycling row takes its calories and rate from the end record.
        mDb.insertCycling(Arrays.asList(start, end));

        Intent intent = new Intent(mContext, ExerciseRecordActivityB2.class).putExtra("date", "2024-03-05");
        ExerciseRecordActivityB2 activity = Robolectric.buildActivity(ExerciseRecordActivityB2.class, intent).setup().get();
        // Page 0 of the pager lists step sessions and page 1 lists rides; each page is a
        // ListFragment whose adapter is read directly.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp)).getAdapter();
        ListAdapter steps = ((ListFragment) pages.getItem(0)).getListAdapter();
        ListAdapter rides = ((ListFragment) pages.getItem(1)).getListAdapter();
        // A detached parent is enough for the adapters to inflate rows.
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(1, steps.getCount());
        String row = row(steps, 0, parent);      // 4000 steps at 170 cm
        assertTrue(row, row.startsWith("18:00\n" + activity.getString(R.string.start_time) + "\n18:30\n"));
        // Expected distance: getDistance2 for 170 cm and 4000 steps, truncated to an int, divided
        // by 1000 and rounded down to one decimal.
        assertTrue(row, row.contains(activity.getString(R.string.format_km_s,
                FormatHelper.formatDecimal((int) Utils.getDistance2(170, 4000) / 1000.0, 1, RoundingMode.DOWN))));
        assertEquals(1, rides.getCount());
        row = row(rides, 0, parent);
        assertTrue(row, row.startsWith("07:00\n"));
        assertTrue(row, row.contains("310" + activity.getString(R.string.kcal)));
        assertTrue(row, row.contains(activity.getString(R.string.format_bpm, 131)));

        // a step session opens the workout's details
        steps.getView(0, null, parent).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackerInfoActivity.class.getName(), details.getComponent().getClassName());
        CommonExercise record = details.getParcelableExtra("tracker_record");
        // The record handed on starts one millisecond after the session's first record and carries
        // the 4000 steps.
        assertEquals(time("2024-03-05 18:00:00") + 1, record.start);
        assertEquals(4000, record.step);
    }
}
