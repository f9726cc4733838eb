/*
 * Drives DataFragment in Robolectric against the SmaWatch test double, which records every call
 * sent to the watch, and against StubServers for weather and uploads. setUp stores a user whose
 * step goal is 8000, binds a watch named "B3" and sets the default time zone to UTC; tearDown puts
 * the zone back. showDataTab hosts the fragment and then clears the record of sent calls, so
 * SmaWatch.last only sees calls the test itself causes. The tests cover several paths: pull to
 * refresh, feed readings and check the database and views; push readings to Google Fit; pick a day
 * in the calendar; send weather and upload data; use the watch as a camera shutter.
 */
package com.valrevia.sma_new.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSleep;
import com.bestmafen.smablelib.entity.SmaSleepData;
import com.bestmafen.smablelib.entity.SmaSport;
import com.amap.api.location.AMapLocationClient;
import com.bestmafen.smablelib.entity.SmaWeatherRealTime;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.valrevia.sma_new.activity.ViewPhotoActivity;
import com.valrevia.sma_new.biz.HWeatherManager;
import com.valrevia.sma_new.camera.CameraActivity;
import com.valrevia.sma_new.activity.Screens;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.view.CalendarView2;
import com.valrevia.sma_new.view.RecordingCanvas;
import com.valrevia.sma_new.view.Touch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import server.StubServers;

/** The Data tab syncs from the watch and shows the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class DataFragmentTest {
    /**
     * The application context the fragment also runs in, so preferences and SmaDb rows written
     * here are the ones the fragment reads.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before setUp replaces the default, so tearDown can restore
     * the zone the JVM had.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    /**
     * Set only by showDataTab, so text() and pull() must run after it.
     */
    private View mView;

    @Before
    public void setUp() {
        // Calendar.getInstance in at() and in the tests below reads this default, so day
        // boundaries do not change with the zone of the machine running the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // the watch's times are local times
        // The goal of 8000 is what tv_goal shows, and it is the divisor behind the 225-degree step
        // arc in the first test.
        PreferenceHelper.putEntity(mContext, new Gson().fromJson("{goal:8000, height:170, weight:60}", User.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(watch).setName("B3"); // a model with blood pressure and weather
        // Every test starts with this watch bound. Only tests that call SmaWatch.login(true) also
        // have it logged in, which is what aPullWithoutAWatchIsRefused leaves out.
        SmaManager.getInstance().init(mContext).bindWithDevice(watch);
    }

    @After
    public void tearDown() {
        // Restores the zone saved in mZone, so tests that run later keep their own default.
        TimeZone.setDefault(mZone);
    }

    private void showDataTab() {
        // A plain FragmentActivity is enough as a host, and setup() takes it through to resumed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataFragment fragment = new DataFragment();
        // commitNow attaches the fragment at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs one second of work the fragment posted while starting before its view is read.
        idle(1);
        mView = fragment.getView();
        // Drops calls the fragment sent on start, so assertions see only what the test triggers.
        SmaWatch.clearSent();
    }

    private static void idle(int seconds) {
        // idle(0) runs only tasks that are already due; larger values also run tasks delayed by up
        // to that many seconds.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private String text(int id) {
        return ((TextView) mView.findViewById(id)).getText().toString();
    }

    private void pull() {
        View prl = mView.findViewById(R.id.pl);
        // A downward drag on R.id.pl from y 20 to y 700 at x 100. This is the pull that starts a
        // refresh in these tests.
        Touch.drag(prl, 100, 20, 100, 700);
    }

    /** today at hh:mm, as the watch dates its readings */
    private static long at(int daysAgo, int hour, int minute) {
        // For example, at(0, 0, 10) is 00:10:00.000 today and at(1, 6, 30) is 06:30 yesterday,
        // both in the default zone.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so equal arguments always give equal times.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String date(long time) {
        // The "yyyy-MM-dd HH:mm:ss" text each builder below stores next to the numeric time.
        return FormatHelper.formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Each builder sets time and date from the same instant so the two never disagree. The
     * builders are package-private so other tests in this package can reuse them.
     */
    static SmaSport sport(long time, int step) {
        SmaSport s = new SmaSport();
        s.time = time;
        s.date = date(time);
        s.step = step;
        return s;
    }

    static SmaHeartRate heart(long time, int value) {
        SmaHeartRate h = new SmaHeartRate();
        h.time = time;
        h.date = date(time);
        h.value = value;
        return h;
    }

    static SmaBloodPressure pressure(long time, int systolic, int diastolic) {
        SmaBloodPressure p = new SmaBloodPressure();
        p.time = time;
        p.date = date(time);
        p.systolic = systolic;
        p.diastolic = diastolic;
        return p;
    }

    /**
     * mode and soft are stored exactly as given; the tests pass the watch's raw values.
     */
    static SmaSleep sleep(long time, int mode, int soft) {
        SmaSleep s = new SmaSleep();
        s.time = time;
        s.date = date(time);
        s.mode = mode;
        s.soft = soft;
        return s;
    }

    private String hm(int minutes) {
        // Minutes are split into zero-padded hours and minutes with the app's unit strings, so
        // hm(360) gives "06", the h string, a space, "00" and the m string.
        return String.format("%02d%s %02d%s", minutes / 60, mContext.getString(R.string.h), minutes % 60, mContext.getString(R.string.m));
    }

    @Test
    public void readingsTheWatchSendsAfterAPullAreStoredAndShown() {
        // A logged-in watch is what lets the pull below send a read request.
        SmaWatch.login(true);
        showDataTab();

        pull();
        // The first argument of the latest readData call must equal this array exactly; it is
        // compared as it is.
        assertArrayEquals(new byte[]{65, 67, 69, 73, 76}, (byte[]) SmaWatch.last("readData").arg(0));
        // Two step samples, 1200 and 5000. The dial later shows 5000, not the sum 6200.
        SmaWatch.sport(Arrays.asList(sport(at(0, 0, 10), 1200), sport(at(0, 0, 40), 5000)));
        SmaWatch.heartRate(Arrays.asList(heart(at(0, 0, 10), 60), heart(at(0, 0, 40), 90)));
        SmaWatch.bloodPressure(Arrays.asList(pressure(at(0, 0, 40), 120, 80)));
        // asleep 00:30, light sleep from 02:45 (reported 03:00), awake 06:30
        SmaWatch.sleep(Arrays.asList(sleep(at(0, 0, 30), 17, 0), sleep(at(0, 3, 0), 0, 3), sleep(at(0, 6, 30), 34, 0)));
        // Ends the sync, and two seconds of idling let storing and view updates run.
        SmaWatch.dataFinished(true);
        idle(2);

        SmaDb db = new SmaDb(mContext);
        String today = FormatHelper.formatDate(at(0, 0, 0), "yyyy-MM-dd");
        // Both sport samples are stored under today's date string.
        assertEquals(2, db.querySportOnDay(today, 0).size());
        assertEquals("8000 steps", text(R.id.tv_goal));
        RecordingCanvas canvas = new RecordingCanvas();
        mView.findViewById(R.id.pb_step).draw(canvas);
        assertTrue(canvas.texts.contains("5000"));
        // The sweep of the first arc is 5000 / 8000 × 360 = 225 degrees.
        assertEquals(225f, canvas.arcs.get(0)[1], 0.01f); // 5000 of 8000 steps
        // The average is (60 + 90) / 2 = 75 and the maximum is 90.
        assertEquals("75 bpm", text(R.id.tv_avg));
        assertEquals("90 bpm", text(R.id.tv_max));
        assertEquals("Normal", text(R.id.tv_heart_state));
        assertEquals("120 mmHg", text(R.id.tv_systolic));
        assertEquals("80 mmHg", text(R.id.tv_diastolic));
        // From falling asleep at 00:30 to waking at 06:30 is 360 minutes; deep and light add up to
        // it, 120 + 240.
        assertEquals(hm(360), text(R.id.tv_duration));
        assertEquals(hm(120), text(R.id.tv_deep));
        assertEquals(hm(240), text(R.id.tv_light));
        // the night's summary goes back to the watch once the refresh completes
        SmaSleepData summary = (SmaSleepData) SmaWatch.last(2, 114).arg(0);
        // SmaWatch.last(2, 114) is the latest call recorded under those two values, and its first
        // argument is the summary sent back after the sync. Its numbers must match the tab.
        assertEquals(360, summary.getTotal());
        assertEquals(120, summary.getDeep());
        assertEquals(240, summary.getLight());
    }

    @Test
    public void withGoogleFitOnTheSyncedStepsAndHeartRatesGoToFit() {
        // Set before showDataTab, because the Fit client is set up when the tab is shown.
        PreferenceHelper.put(mContext, "enable_google_fit", true);
        // Clears inserts left by earlier tests, so the count of two below covers only this test.
        Fitness.HistoryApi.getInsertedData().clear();
        SmaWatch.login(true);
        showDataTab(); // the Fit client connects

        // There is no pull here: readings that arrive while logged in still reach Fit.
        SmaWatch.sport(Arrays.asList(sport(at(0, 0, 10), 0), sport(at(0, 0, 40), 5000)));
        SmaWatch.heartRate(Arrays.asList(heart(at(0, 0, 10), 60)));

        List<DataSet> sets = Fitness.HistoryApi.getInsertedData();
        // One data set for steps and one for heart rate, in that order.
        assertEquals(2, sets.size());
        assertEquals(1, sets.get(0).getDataPoints().size()); // a sample with no steps is left out
        assertEquals(5000, sets.get(0).getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt());
        assertEquals(60f, sets.get(1).getDataPoints().get(0).getValue(Field.FIELD_BPM).asFloat(), 0f);
    }

    @Test
    public void aPullWithoutAWatchIsRefused() {
        // The watch is bound but never logged in.
        showDataTab();

        pull();

        // A null result means no read request was recorded at all.
        assertNull(SmaWatch.last("readData"));
        assertEquals(mContext.getString(R.string.exception_device_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the calendar sizes its rows by measured text
    public void pickingADayInTheCalendarShowsThatDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        // The 15th of last month, at 09:00. Minutes and seconds keep the current time, which is
        // still within that day.
        day.set(Calendar.DATE, 15);
        day.set(Calendar.HOUR_OF_DAY, 9);
        SmaDb db = new SmaDb(mContext);
        // Rows go straight into the database before the tab opens, so this test needs no watch
        // sync.
        db.insertSport(Arrays.asList(sport(day.getTimeInMillis(), 3456)));
        db.insertHeart(Arrays.asList(heart(day.getTimeInMillis(), 110)));
        showDataTab();
        assertEquals("Today", text(R.id.title_centre));

        // title_left on the tab opens the calendar popup, and idle(0) lets it appear.
        mView.findViewById(R.id.title_left).performClick();
        idle(0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.title_left).performClick(); // the month before
        CalendarView2 cv = popup.findViewById(R.id.cv);
        // The calendar needs a size before it is drawn. Drawing into the recording canvas gives
        // the position of "15", and the tap lands there.
        Touch.layout(cv, 700, 700);
        RecordingCanvas canvas = new RecordingCanvas();
        cv.draw(canvas);
        float[] at = canvas.textPositions.get(canvas.texts.indexOf("15"));
        Touch.tap(cv, at[0], at[1]);
        // Gives the chosen day's data time to load into the views.
        idle(2);

        // The title changes from "Today" to the picked day's date.
        assertEquals(FormatHelper.formatCalendar(day, "yyyy-MM-dd"), text(R.id.title_centre));
        canvas = new RecordingCanvas();
        mView.findViewById(R.id.pb_step).draw(canvas);
        assertTrue(canvas.texts.contains("3456"));
        assertEquals("110 bpm", text(R.id.tv_max));
        // 110 bpm gives "High", where the first test's readings gave "Normal".
        assertEquals("High", text(R.id.tv_heart_state));
    }

    @Test
    public void weatherGoesOutOnAPullAndDataGoesUpWhenTheNetworkReturns() throws Exception {
        // Stopped in finally, together with clearing the fixed AMap location, so later tests see
        // neither.
        StubServers servers = StubServers.start(0);
        try {
            // Stores a registered, logged-in account, so the upload later in the test has a user.
            PreferenceHelper.putEntity(mContext, Screens.registerAndLogin(mContext, "ann@example.com", "secret1"));
            // The key is longitude then latitude, which matches the location set below.
            servers.weather().setNow("116.40,39.90", "{tmp:21, cond_code:101}");
            servers.weather().setForecast("116.40,39.90", "[{tmp_max:25, tmp_min:15, cond_code_d:100}]");
            Location here = new Location("gps");
            here.setLatitude(39.90);
            here.setLongitude(116.40);
            AMapLocationClient.setLocation(here);
            HWeatherManager.getInstance().resetSyncTime();
            SmaWatch.login(true);
            showDataTab();

            pull();
            // The weather arrives asynchronously. The loop polls up to 500 times, 10 ms apart
            // (about 5 s), running the main looper each round, and stops once a call under (2,
            // 0x49) is recorded. If none arrives, the assertion below fails.
            for (int i = 0; i < 500 && SmaWatch.last(2, 0x49) == null; i++) {
                idle(0);
                Thread.sleep(10);
            }
            // The temperature from the stub's "now" reply, 21, reaches the watch.
            assertEquals(21, ((SmaWeatherRealTime) SmaWatch.last(2, 0x49).arg(0)).temperature);

            SmaDb db = new SmaDb(mContext);
            // A sport row that has not been synced yet, so uploadData2AC has something to return.
            db.insertSport(Arrays.asList(sport(at(0, 0, 10), 1200)));
            // The connectivity broadcast is what starts the upload.
            mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Waits until the sport list is empty and the WeChat stub has authorized the watch's
            // address; both must hold.
            for (int i = 0; i < 500 && !(db.uploadData2AC().getSport_list().isEmpty()
                    && servers.weChat().isAuthorized("11:22:33:44:55:66")); i++) {
                idle(0);
                Thread.sleep(10);
            }
            assertTrue(db.uploadData2AC().getSport_list().isEmpty()); // uploaded and marked synced
            assertTrue(servers.weChat().isAuthorized("11:22:33:44:55:66"));
        } finally {
            StubServers.stop();
            AMapLocationClient.setLocation(null);
        }
    }

    @Test
    public void theWatchShutterOpensTheCameraWhichTakesThePhoto() throws Exception {
        SmaWatch.login(true);
        showDataTab();

        // The first press, made while the data tab is shown, starts CameraActivity.
        SmaWatch.takePhoto();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        SurfaceView sv = camera.findViewById(R.id.sv);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated by hand, so the camera sees a ready
        // surface.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        SmaWatch.takePhoto(); // a second press, now on the camera screen
        idle(0);

        File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "smartphoto").listFiles();
        // Two presses give two files in DCIM/smartphoto.
        assertEquals(2, photos.length);
        camera.findViewById(R.id.title_right).performClick(); // the photos taken
        intent = shadowOf(camera).getNextStartedActivity();
        Robolectric.setupContentProvider(PicassoProvider.class); // as a device starts the manifest's providers
        ViewPhotoActivity grid = Robolectric.buildActivity(ViewPhotoActivity.class, intent).setup().get();
        // The photo grid lists both files.
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
