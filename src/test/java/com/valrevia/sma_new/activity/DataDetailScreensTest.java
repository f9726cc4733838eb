/*
 * Fills the app's database with readings from three days back and opens the Data tab's detail
 * screens on that day. Each screen's flattened text is compared with expected fragments, first for
 * the day and then after switching to the week view. Other tests store a resting heart rate
 * through its dialog, and open a cycling workout from the record list to check the distance and
 * speed derived from its tracker points. The last test sets the step goal, which is sent and saved
 * only after the watch logs in. The default time zone is forced to UTC for each test and restored
 * afterwards, so day boundaries and printed times do not depend on the machine.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.bestmafen.smablelib.entity.SmaCycling;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSleep;
import com.bestmafen.smablelib.entity.SmaSport;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.Consts;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.view.Touch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Data tab's detail screens, resting heart rate, workouts and the step goal. */
@RunWith(RobolectricTestRunner.class)
public class DataDetailScreensTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final TimeZone mZone = TimeZone.getDefault();
    private SmaDb mDb;
    /**
     * Formatted in setUp after the zone switch, so it is the UTC date three days before now.
     */
    private String mDay; // three days ago, yyyy-MM-dd

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // the watch's times are local times
        // Gson builds the User from lenient JSON with unquoted keys; the 8000 goal is the value
        // the goal test expects before any change.
        PreferenceHelper.putEntity(mContext, new Gson().fromJson("{goal:8000, height:170, weight:60}", User.class));
        mDb = new SmaDb(mContext);
        mDay = FormatHelper.formatDate(at(3, 0, 0), "yyyy-MM-dd");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    /**
     * Takes now in the default zone, steps back daysAgo calendar days and sets the clock to
     * exactly hour:minute; at(3, 9, 0) is 09:00:00.000 on the day three days back.
     */
    private static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The full timestamp text each stored record carries beside its millisecond time.
     */
    private static String date(long time) {
        return FormatHelper.formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** Every visible text on the screen, each in brackets, in layout order. */
    private static String texts(View v) {
        // INVISIBLE and GONE views both yield nothing, along with all their children.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        // An empty TextView still adds "[]", which is why the expected fragments contain empty
        // brackets.
        if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static String texts(Activity a) {
        // Two seconds of main-looper work run first, so posted loading finishes before the texts
        // are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return texts(a.getWindow().getDecorView());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass sets the target on the caller's own intent, so a recorded start intent can be
        // passed in as it is.
        return Robolectric.buildActivity(screen, intent.setClass(mContext, screen)).setup().get();
    }

    private void assertShows(String screen, String expected, String shown) {
        // A fragment only has to appear somewhere in the text; a failure prints the whole screen
        // text.
        assertTrue(screen + " shows " + shown, shown.contains(expected));
    }

    @Test
    public void eachDetailScreenShowsTheDayAndTheWeekItIsGiven() {
        SmaSport s1 = new SmaSport(), s2 = new SmaSport();
        s1.time = at(3, 9, 0);
        s1.step = 4000;
        s2.time = at(3, 10, 0);
        s2.step = 6000;
        s2.calorie = 250;
        s2.distance = 4500;
        SmaHeartRate h1 = new SmaHeartRate(), h2 = new SmaHeartRate();
        h1.time = at(3, 9, 0);
        h1.value = 70;
        h2.time = at(3, 10, 0);
        h2.value = 80;
        SmaBloodPressure p = new SmaBloodPressure();
        p.time = at(3, 9, 0);
        p.systolic = 130;
        p.diastolic = 85;
        SmaSleep asleep = new SmaSleep(), awake = new SmaSleep();
        // The sleep runs from 23:00 four days back to 06:00 three days back, the seven hours the
        // sleep screen shows on the day it ends.
        asleep.time = at(4, 23, 0);
        asleep.mode = 17;
        awake.time = at(3, 6, 0);
        awake.mode = 34;
        s1.date = date(s1.time);
        s2.date = date(s2.time);
        h1.date = date(h1.time);
        h2.date = date(h2.time);
        p.date = date(p.time);
        asleep.date = date(asleep.time);
        awake.date = date(awake.time);
        mDb.insertSport(Arrays.asList(s1, s2));
        mDb.insertHeart(Arrays.asList(h1, h2));
        mDb.insertBloodPressure(Arrays.asList(p));
        mDb.insertSleep(Arrays.asList(asleep, awake));

        // Each row holds a screen class, a fragment expected in the day view and one expected in
        // the week view; the heart day list runs from the latest reading to the earliest, and its
        // week average of 75 is (70 + 80) / 2.
        Object[][] screens = {
                {SportDetailActivity.class, "[250][4.5]", "[Average steps][6000][][Distance][4.2][km][Average calories][180]"},
                {HeartDetailActivity.class, "[10:00:00][80][09:00:00][70]", "[Average heart rate][75][][Average resting][0][][Average maximum][80]"},
                {BloodPressureDetailActivity.class, "[09:00][130/85mmHg]", "[Average blood pressure][130/85][mmHg]"},
                {SleepDetailActivity.class, "[Fell asleep][23:00][Woke up][06:00][Sleep][07h 00m][Deep sleep][06h 45m][Light sleep][00h 15m]",
                        "[Average sleep][07h 00m][Average deep sleep][06h 45m]"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<Activity>) screen[0], new Intent().putExtra("date", mDay));
            String name = ((Class<?>) screen[0]).getSimpleName();
            String day = texts(detail);
            // Every screen must show the date it was given.
            assertShows(name, "[" + mDay + "]", day);
            assertShows(name, (String) screen[1], day);
            ((RadioButton) detail.findViewById(R.id.rbtn_week)).setChecked(true);
            assertShows(name, (String) screen[2], texts(detail));
        }
    }

    @Test
    public void aRestingHeartRateTypedInIsStoredAndAnEmptyEntryRefused() {
        RestingHeartActivity resting = open(RestingHeartActivity.class, new Intent());
        resting.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // OK on an empty field leaves the dialog open and stores nothing.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        assertNull(mDb.queryTodayRestingHeart());

        ((EditText) dialog.findViewById(R.id.edt)).setText("58");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(58, mDb.queryTodayRestingHeart().value);
        assertEquals("58", ((TextView) resting.findViewById(R.id.tv_value)).getText().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must announce the change of the resting rate.
        assertEquals(Consts.ACTION.UPDATE_RESTING_HEART_RATE, sent.get(sent.size() - 1).getAction());
        resting.onBackPressed();
        // Leaving with back reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(resting).getResultCode());
    }

    @Test
    public void theDaysWorkoutOpensWithDistanceAndSpeedFromItsTrackerPoints() {
        // a 20-minute ride, one point every 5 minutes, each about 1 km north of the last
        SmaCycling start = new SmaCycling(), end = new SmaCycling();
        start.time = at(3, 8, 0);
        start.date = date(start.time);
        end.time = at(3, 8, 20);
        end.date = date(end.time);
        end.cal = 150;
        mDb.insertCycling(Arrays.asList(start, end));
        List<SmaTracker> points = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SmaTracker t = new SmaTracker();
            t.time = at(3, 8, 5 * i);
            t.date = date(t.time);
            // 0.009 degrees of latitude is about 1 km, a degree being about 111 km, so the five
            // points make four legs of about 4 km in all.
            t.latitude = 51.5 + 0.009 * i;
            t.longitude = -0.12;
            points.add(t);
        }
        mDb.insertTrackers(points);

        ExerciseRecordActivity list = open(ExerciseRecordActivity.class, new Intent().putExtra("date", mDay));
        // The list row shows the type, an empty text, the start time as month.day and 12-hour
        // clock, and the 20-minute length.
        assertShows("list", "[Cycling][][" + FormatHelper.formatDate(start.time, "MM.dd hh:mm a") + "][00:20:00]", texts(list));
        ListView lv = list.findViewById(R.id.lv);
        // The click only records a start intent, which is then opened by hand.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        TrackerInfoActivity workout = open(TrackerInfoActivity.class, shadowOf(list).getNextStartedActivity());

        String shown = texts(workout);
        assertShows("route", "[Distance][4.00][km][Calories][150]", shown);
        // 4 km over the 20 minutes from the first point to the last is 4 / (20 / 60) = 12 km/h,
        // and with every leg equal the top speed matches the average.
        assertShows("speed", "[Average speed(/km/h)][12.00][Top speed(/km/h)][12.00]", shown);
    }

    @Test
    public void theStepGoalGoesToTheWatchAndIsSavedOnlyWhileTheWatchIsConnected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        // Binding leaves the manager with a device but no login, the not-connected state the first
        // tap meets.
        SmaManager.getInstance().init(mContext).bindWithDevice(watch);
        // Drops anything sent during binding, so the null check below sees only what the goal
        // screen sent.
        SmaWatch.clearSent();
        ExerciseGoalActivity goal = open(ExerciseGoalActivity.class, new Intent());
        View wheel = goal.findViewById(R.id.wv);
        // One wheel row is taken as a fifth of the wheel's height.
        float item = wheel.getHeight() / 5f;
        // Dragging up 2.2 rows from the centre settles the wheel two rows on, 1000 steps a row.
        Touch.drag(wheel, 100, wheel.getHeight() / 2f, 100, wheel.getHeight() / 2f - 2.2f * item); // 8000 -> 10000
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        goal.findViewById(R.id.tv_bottom).performClick();
        assertEquals(mContext.getString(R.string.exception_device_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(SmaWatch.last(2, 5));
        // The refused tap leaves the stored goal at the 8000 from setUp.
        assertEquals(8000, PreferenceHelper.getEntity(mContext, User.class).getGoal());

        SmaWatch.login(true);
        goal.findViewById(R.id.tv_bottom).performClick();
        // After login the same tap sends the new goal, saves it and finishes with RESULT_OK.
        assertEquals(Arrays.asList((Object) 10000, 4), SmaWatch.last(2, 5).args);
        assertEquals(10000, PreferenceHelper.getEntity(mContext, User.class).getGoal());
        assertEquals(Activity.RESULT_OK, shadowOf(goal).getResultCode());
        assertTrue(goal.isFinishing());
    }
}
