/*
 * Checks the scan-and-bind path: a user profile is stored and two devices are put in range, of
 * which only the named watch is listed. A tap on it asks the library to bind, and once SmaWatch
 * connects and logs in, the profile, unit, goal, sedentary and alarm settings are all found among
 * what was sent. SmaWatch keeps every send under a key of two numbers, so each assertion reads the
 * latest record for one key.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.ListView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaUserInfo;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding a watch. */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    @After
    public void tearDown() {
        StubServers.stop();
    }

    @Test
    public void pickedWatchGetsTheUsersSettingsOnceItLogsIn() throws Exception {
        StubServers.start(0);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        User user = new User();
        user.setGender(1);
        user.setAge(30);
        user.setHeight(172f);
        user.setWeight(65f);
        user.setGoal(9000);
        user.setUnit(1);
        // These stored values are the ones the later assertions expect the watch to receive.
        PreferenceHelper.putEntity(context, user);
        BluetoothDevice watch = Watch.device("SMA-Q2", "11:22:33:44:55:66");
        SmaWatch.putInRange(watch, -60);
        SmaWatch.putInRange(Watch.device("Headset", "11:22:33:44:55:77"), -40); // not a watch the app knows

        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        Watch.idle();
        ListView lv = activity.findViewById(R.id.lv);
        // Two devices are in range, but only one row is listed.
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        // The bind call may come after the click returns, so the test waits for its record.
        Watch.await(() -> SmaWatch.last("bindWithDevice") != null);
        assertEquals(watch, SmaWatch.last("bindWithDevice").arg(0));

        SmaWatch.connect(watch);
        SmaWatch.login(true);
        // After connect and login the manager keeps the bound watch's name.
        assertEquals("SMA-Q2", SmaManager.getInstance().getSavedName());
        // The profile reaches the watch unchanged from the stored User; height and weight are
        // compared with zero tolerance.
        SmaUserInfo info = (SmaUserInfo) SmaWatch.last(2, 16).arg(0);
        assertEquals(1, info.gender);
        assertEquals(30, info.age);
        assertEquals(172f, info.height, 0f);
        assertEquals(65f, info.weight, 0f);
        // The unit 1 and the goal 9000 stored above arrive under their own keys.
        assertEquals(1, SmaWatch.last(2, 76).arg(0));
        assertEquals(9000, SmaWatch.last(2, 5).arg(0));
        assertNotNull(SmaWatch.last(2, 42)); // sedentary reminder
        assertNotNull(SmaWatch.last(2, 44)); // alarms
    }
}
