/*
 * Registers and logs in an account on StubServers, stores one step reading and one heart reading
 * dated a day back, uploads them through DataManager and checks that no sport row is left to
 * upload. It then deletes all local data, downloads, and checks that the day's step count, synced
 * flag and heart value come back and that the day's date preference is set. Both operations report
 * through callbacks that set an AtomicReference, which is passed to Screens.await.
 */
package com.valrevia.sma_new.AbleCloud;

import android.content.Context;

import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSport;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.interfaces.DownloadCallBack;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.activity.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's readings uploaded from one phone come back on another. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @After
    public void tearDown() {
        StubServers.stop();
    }

    @Test
    public void uploadedDataComesBackOnDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication()); // as the app's start-up does
        StubServers.start(0);
        PreferenceHelper.putEntity(context, Screens.registerAndLogin(context, "ann@example.com", "secret1"));

        // Integer division by 60000 and back drops seconds and milliseconds, so date ends in :00;
        // 86400000 ms is 24 hours.
        long time = System.currentTimeMillis() / 60000 * 60000 - 86400000L; // yesterday, in this month's range
        String date = FormatHelper.formatDate(time, "yyyy-MM-dd HH:mm:ss");
        SmaSport sport = new SmaSport();
        sport.date = date;
        sport.time = time;
        sport.step = 4321;
        SmaHeartRate heart = new SmaHeartRate();
        heart.date = date;
        heart.time = time;
        heart.value = 66;
        SmaDb db = new SmaDb(context);
        db.insertSport(Arrays.asList(sport));
        db.insertHeart(Arrays.asList(heart));

        DataManager.getInstance().init(context);
        final AtomicReference<Boolean> uploaded = new AtomicReference<>();
        DataManager.getInstance().uploadData(new MyCb() {
            @Override
            public void onComplete(boolean success) {
                uploaded.set(success);
            }
        });
        assertTrue(Screens.await(uploaded));
        assertEquals(0, db.uploadData2AC().getSport_list().size()); // marked synced

        db.deleteAllData(); // the same account on a new phone
        final AtomicReference<Boolean> downloaded = new AtomicReference<>();
        DataManager.getInstance().downloadData(new DownloadCallBack() {
            @Override
            public void onProgressText(String text) {
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFailure(String error) {
                downloaded.set(false);
            }

            @Override
            public void onComplete() {
                downloaded.set(true);
            }
        });
        assertTrue(Screens.await(downloaded));

        // The first 10 characters of the yyyy-MM-dd HH:mm:ss text are the day, yyyy-MM-dd.
        String day = date.substring(0, 10);
        List<SmaSport> sports = db.querySportOnDay(day, 0);
        assertEquals(1, sports.size());
        assertEquals(4321, sports.get(0).step);
        // Rows restored by the download come back with synced set to 1.
        assertEquals(1, sports.get(0).synced);
        assertEquals(66, db.queryLastHeart(day));
        // The preference for that day is set once the download has run.
        assertTrue(PreferenceHelper.getDate(context, day));
    }
}
