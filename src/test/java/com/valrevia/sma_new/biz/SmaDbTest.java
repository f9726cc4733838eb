/*
 * Tests SmaDb through the path the app uses. setUp saves user 7, opens the database and registers
 * a callback on SmaManager that inserts sport, sleep and heart-rate lists, so SmaWatch's fake
 * deliveries land in SmaDb. The tests read rows back with the day, week and month queries and
 * check the upload set and its synced marking. They also open older database files to check that
 * the upgrade adds the tracker columns.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSleep;
import com.bestmafen.smablelib.entity.SmaSport;
import com.google.gson.Gson;
import com.valrevia.sma_new.bean.ServerData;
import com.valrevia.sma_new.entity.Sleep;
import com.valrevia.sma_new.entity.Sport;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Readings the watch delivers are stored by SmaDb as DataFragment's callbacks store them, and read
 * back by the queries of the day, week and month screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmaDbTest {
    private Context mContext;
    /**
     * The callback registered in setUp captures this field, so every delivery writes into the
     * instance the test queries.
     */
    private SmaDb mDb;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // User id 7 is saved first; uploaded rows carry it as user_id.
        PreferenceHelper.putEntity(mContext, new Gson().fromJson("{\"id\":7}", User.class));
        mDb = new SmaDb(mContext);
        // as DataFragment.init registers its callback
        SmaManager.getInstance().init(mContext).addSmaCallback(new SimpleSmaCallback() {
            @Override
            public void onReadSportData(List<SmaSport> list) {
                mDb.insertSport(list);
            }

            @Override
            public void onReadSleepData(List<SmaSleep> list) {
                mDb.insertSleep(list);
            }

            @Override
            public void onReadHeartRateData(List<SmaHeartRate> list) {
                mDb.insertHeart(list);
            }
        });
    }

    private static long time(String date) {
        // Turns a date string into epoch millis, so each reading's time agrees with its date text.
        return FormatHelper.parseDate(date, "yyyy-MM-dd HH:mm:ss").getTime();
    }

    private static SmaSport sport(String date, int mode, int step) {
        SmaSport s = new SmaSport();
        s.date = date;
        s.time = time(date);
        s.mode = mode;
        s.step = step;
        return s;
    }

    private static SmaSleep sleep(String date, int mode, int soft, int strong) {
        SmaSleep s = new SmaSleep();
        s.date = date;
        s.time = time(date);
        s.mode = mode;
        s.soft = soft;
        s.strong = strong;
        return s;
    }

    private static SmaHeartRate heart(String date, int value) {
        SmaHeartRate h = new SmaHeartRate();
        h.date = date;
        h.time = time(date);
        h.value = value;
        return h;
    }

    @Test
    public void sportAcrossMidnightIsCountedPerDay() {
        // 2024-05-07 is a Tuesday; steps are cumulative per day, a walk runs 10:00-10:30
        SmaWatch.sport(Arrays.asList(
                sport("2024-05-07 10:00:00", 16, 3000),
                sport("2024-05-07 10:20:00", 0, 5000),
                sport("2024-05-07 10:30:00", 17, 6000),
                sport("2024-05-07 23:50:00", 0, 8000),
                sport("2024-05-08 00:10:00", 0, 200),
                sport("2024-05-08 09:00:00", 0, 4000)));

        // The 7th keeps its four rows. Offset 1 moves to the next day, whose first row is the
        // 00:10 reading of 200.
        assertEquals(4, mDb.querySportOnDay("2024-05-07", 0).size());
        List<SmaSport> nextDay = mDb.querySportOnDay("2024-05-07", 1);
        assertEquals(2, nextDay.size());
        assertEquals(200, nextDay.get(0).step);
        // queryLastSport gives the day's last cumulative count: 8000 at 23:50 on the 7th and 4000
        // on the 8th.
        assertEquals(8000, mDb.queryLastSport("2024-05-07"));
        assertEquals(4000, mDb.queryLastSport("2024-05-08"));

        Sport week = mDb.querySportOnWeek("2024-05-08", 0);
        // The week containing the 8th runs from Sunday 5 May to Saturday 11 May.
        assertEquals("5.5~5.11", week.range);
        // The average covers only days with data: (8000 + 4000) / 2 = 6000.
        assertEquals((8000 + 4000) / 2, week.avgStep);
        // The 30 minutes come from the walk bracketed by the 10:00 and 10:30 readings.
        assertEquals(30, week.minutes);
        // The week before has no rows, so its average is 0.
        assertEquals(0, mDb.querySportOnWeek("2024-05-08", -1).avgStep);

        Sport month = mDb.querySportOnMonth("2024-05-20", 0);
        // The month containing the 20th averages the same two days to 6000, and the next month has
        // none.
        assertEquals(6000, month.avgStep);
        assertEquals(0, mDb.querySportOnMonth("2024-05-20", 1).avgStep);
        // the calendar marks the days that have data
        assertTrue(PreferenceHelper.getDate(mContext, "2024-05-08"));
        assertFalse(PreferenceHelper.getDate(mContext, "2024-05-09"));
    }

    @Test
    public void nightOfSleepBelongsToTheMorningsDay() {
        SmaWatch.sleep(Arrays.asList(
                sleep("2024-05-07 23:00:00", 17, 0, 0),   // falls asleep
                sleep("2024-05-08 02:00:00", 0, 5, 0),    // light sleep
                sleep("2024-05-08 06:30:00", 34, 0, 0))); // wakes up

        // The 23:00 start belongs to the 8th's night. The stored night has four rows, one more
        // than delivered: it starts with mode 2, has a row at 23:15 and ends on the wake-up mode
        // 34. The 7th has none.
        List<SmaSleep> night = mDb.querySleepOnDay("2024-05-08", 0);
        assertEquals(4, night.size());
        assertEquals(2, night.get(0).mode);
        assertEquals("2024-05-07 23:15:00", night.get(1).date);
        assertEquals(34, night.get(3).mode);
        assertEquals(0, mDb.querySleepOnDay("2024-05-07", 0).size());

        Sleep week = mDb.querySleepOnWeek("2024-05-08", 0);
        // light 23:00-23:15 and 01:45-06:30, deep 23:15-01:45
        assertEquals(150, week.avgDeep);
        assertEquals(15 + 285, week.avgLight);
        assertEquals(450, week.avgTotalMinutes);
    }

    @Test
    public void unsyncedRowsAreUploadedOnceAndMarkedSynced() {
        SmaWatch.sport(Arrays.asList(sport("2024-05-07 10:00:00", 0, 100), sport("2024-05-07 11:00:00", 0, 900)));
        SmaWatch.heartRate(Arrays.asList(heart("2024-05-07 10:05:00", 72), heart("2024-05-07 10:06:00", 0)));
        SmaSport downloaded = sport("2024-05-06 09:00:00", 0, 50);
        downloaded.synced = 1;
        // A row inserted with synced = 1 counts as already uploaded and must stay out of the
        // upload set.
        mDb.insertSport(Arrays.asList(downloaded));

        ServerData upload = mDb.uploadData2AC();
        // Only the two rows delivered through the callback are unsynced.
        assertEquals(2, upload.getSport_list().size());
        assertEquals(7, upload.getSport_list().get(0).getUser_id());
        assertEquals(1, upload.getHeart_rate_list().size()); // a zero reading is not stored
        assertEquals(72, upload.getHeart_rate_list().get(0).getValue());

        final AtomicBoolean done = new AtomicBoolean();
        // done is read right after this call, so the callback has to run before set2Synced
        // returns.
        mDb.set2Synced(upload, new MyCb() {
            @Override
            public void onComplete(boolean success) {
                done.set(success);
            }
        });
        assertTrue(done.get());
        // A second upload is empty, because rows marked synced are not sent again.
        ServerData again = mDb.uploadData2AC();
        assertEquals(0, again.getSport_list().size());
        assertEquals(0, again.getHeart_rate_list().size());
    }

    @Test
    public void olderDatabasesUpgradeWithEveryTrackerColumn() {
        // version 2 had no Tracker table; version 3 brought one without start, type and altitude
        for (int version = 2; version <= 3; version++) {
            // Each version starts from a fresh file so the previous pass's upgrade does not carry
            // over.
            mContext.deleteDatabase(SmaDbHelper.DB_NAME);
            SQLiteDatabase old = mContext.openOrCreateDatabase(SmaDbHelper.DB_NAME, Context.MODE_PRIVATE, null);
            old.execSQL("CREATE TABLE Sport(_id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time INTEGER UNIQUE,mode INTEGER,step INTEGER,account TEXT,synced INTEGER)");
            if (version == 3) {
                old.execSQL("CREATE TABLE Tracker(_id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time INTEGER,latitude REAL,longitude REAL,account TEXT,synced INTEGER)");
            }
            // A stored version below the helper's makes SQLiteOpenHelper run its upgrade when the
            // database is next opened through it.
            old.setVersion(version);
            old.close();
            SQLiteDatabase db = new SmaDbHelper(mContext).getWritableDatabase();
            // Selecting the three columns fails with an SQL error if any is missing, so opening
            // and closing the cursor is the whole check.
            db.rawQuery("SELECT start, type, altitude FROM Tracker", null).close();
            db.close();
        }
    }
}
