/*
 * Runs MainActivity's Device tab against StubServers, the OtaAgentPolicy version list and the
 * SmaWatch recorder. It checks both what the tab shows and which calls reach the watch. The main
 * test follows one watch through binding, the firmware offer, battery, switches, find, the A-GPS
 * upload, disconnect and unbind. The other tests cover vibration and backlight choices, the R2
 * picture, and the location prompt before binding. Screens supplies the shared helpers for opening
 * screens, answering dialogs and waiting on background work.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.abupdate.iot_libs.OtaAgentPolicy;
import com.abupdate.iot_libs.info.VersionInfo;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.fragment.DeviceFragment;
import com.valrevia.sma_new.view.RecordingCanvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import server.StubServers;

import static com.valrevia.sma_new.activity.Screens.choose;
import static com.valrevia.sma_new.activity.Screens.confirm;
import static com.valrevia.sma_new.activity.Screens.open;
import static com.valrevia.sma_new.activity.Screens.run;
import static com.valrevia.sma_new.activity.Screens.started;
import static com.valrevia.sma_new.activity.Screens.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Device tab shows the watch's state and battery, writes a switch, finds
 * the watch, sends it fresh A-GPS data, offers new firmware, and unbinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    @After
    public void tearDown() {
        // Stops the servers and clears the offered versions so that neither carries over into the
        // next test.
        StubServers.stop();
        OtaAgentPolicy.clearVersions();
    }

    /**
     * Pages to the second tab and returns the DeviceFragment's view; fails the test when no such
     * fragment is attached.
     */
    private static View deviceTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) return f.getView();
        }
        throw new AssertionError("no Device tab");
    }

    @Test
    public void deviceTabDrivesTheWatch() throws Exception {
        StubServers servers = StubServers.start(0);
        byte[] epo = "EPO assistance data".getBytes(StandardCharsets.UTF_8);
        // File served by the stub API, which the A-GPS button is expected to stream to the watch
        // unchanged.
        servers.api().addFile("EPO_GR_3_1.DAT", epo); // at the A-GPS host's path
        Screens.saveUser(0, "Ann");
        // GPS is on, so adding a watch goes straight to the bind screen; the last test covers the
        // path with GPS off.
        shadowOf((LocationManager) Screens.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivity main = open(MainActivity.class);
        final View view = deviceTab(main);
        view.findViewById(R.id.ll_add).performClick();
        Intent bind = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        Watch.bound("M3"); // the bind screen found, bound and logged in to the watch
        // Reports firmware 1.0.0 for model M3 while 1.0.1 is offered below, so the tab has a newer
        // version to show.
        SmaWatch.firmwareInfo("mid=1;mod=M3;oem=o;pf=p;ver=1.0.0;d_ty=w", 0);
        OtaAgentPolicy.addVersion(new VersionInfo("1.0.1", "M3_1.0.1", servers.url() + "/files/m3.bin", 10));
        // Returns from the bind screen with no data; the tab then checks for firmware and marks
        // tv_firmware once the offer arrives.
        shadowOf(main).receiveResult(bind, Activity.RESULT_OK, null);
        until(() -> Screens.badge(view.findViewById(R.id.tv_firmware))); // new firmware offered
        assertEquals(main.getString(R.string.new_fir_version) + "1.0.1", Screens.dialogTitle());
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(0);
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);

        assertTrue(SmaWatch.last(2, 8) != null); // battery asked for when the tab shows
        SmaWatch.battery(80);
        run(10);
        RecordingCanvas canvas = new RecordingCanvas();
        View battery = view.findViewById(R.id.iv_battery);
        battery.draw(canvas);
        // With a level of 80, the fill's top sits at height × (1 − 0.88 × 0.8) = 0.296 × height,
        // for example 29.6 px on a 100 px icon. This is checked within 1 px against the second
        // rectangle drawn.
        assertEquals(battery.getHeight() * (1 - 0.88f * 0.8f), canvas.rects.get(1)[1], 1f); // 80 % filled
        assertTrue(((CheckBox) view.findViewById(R.id.cb_state)).isChecked());

        // First child of the first page of the tab's inner pager, which this test uses as the
        // anti-lost switch.
        View antiLost = ((ViewGroup) ((ViewGroup) view.findViewById(R.id.vp)).getChildAt(0)).getChildAt(0);
        antiLost.performClick();
        assertEquals(true, SmaWatch.last(2, 32).arg(0));

        view.findViewById(R.id.ll_find_device).performClick();
        assertEquals(true, SmaWatch.last(4, 97).arg(0));

        assertTrue(view.findViewById(R.id.ll_agps).isShown());
        view.findViewById(R.id.ll_agps).performClick();
        // The A-GPS data arrives in the background, so the test waits for the stream call before
        // it compares the bytes.
        until(() -> SmaWatch.last("writeStream") != null);
        assertArrayEquals(epo, (byte[]) SmaWatch.last("writeStream").arg(1));

        SmaWatch.disconnect();
        run(10);
        // After a disconnect, the state box is cleared.
        assertFalse(((CheckBox) view.findViewById(R.id.cb_state)).isChecked());
        view.findViewById(R.id.ll_unbind).performClick();
        // Unbinding asks first; confirming it unbinds the watch, shows the add row again and opens
        // UnBindWarnActivity.
        confirm();
        run(10);
        assertTrue(SmaWatch.last("unbind") != null);
        assertFalse(SmaManager.getInstance().isBond());
        assertTrue(view.findViewById(R.id.ll_add).isShown());
        assertTrue(started(main, UnBindWarnActivity.class));
    }

    @Test
    public void vibrationAndScreenTimeAreSetOnALoggedInWatch() {
        Screens.saveUser(0, "Ann");
        Watch.bound("SMA-Q2");
        View view = deviceTab(open(MainActivity.class));
        view.findViewById(R.id.ll_vibration).performClick();
        choose(2);
        // Choice 2 in the vibration dialog is expected to leave getVibrationTimes(5) at 4.
        assertEquals(4, SmaManager.getInstance().getVibrationTimes(5));
        view.findViewById(R.id.ll_backlight).performClick();
        choose(3);
        // Choice 3 in the backlight dialog writes 6 as the first argument under 2, 41.
        assertEquals(6, SmaWatch.last(2, 41).arg(0));

        SmaWatch.disconnect();
        view.findViewById(R.id.ll_vibration).performClick();
        // Once the watch is disconnected, the vibration row shows a not-connected toast instead of
        // a choice.
        assertEquals(Screens.app().getString(R.string.exception_device_not_connected), Screens.toast());
    }

    @Test
    public void anR2WatchIsShownByItsPicture() {
        Screens.saveUser(0, "Ann");
        Watch.bound("R2_LE");
        ImageView icon = deviceTab(open(MainActivity.class)).findViewById(R.id.iv_device);
        // The icon is checked by the drawable resource it was created from, not by its pixels.
        assertEquals(R.drawable.p_r2, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withLocationOffBindingWaitsForTheLocationSetting() {
        Screens.saveUser(0, "Ann");
        shadowOf((LocationManager) Screens.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = open(MainActivity.class);
        View view = deviceTab(main);
        view.findViewById(R.id.ll_add).performClick();
        // With GPS off, the add click opens a prompt instead of the bind screen; confirming the
        // prompt leads to the system location settings.
        assertNull(shadowOf(main).peekNextStartedActivity()); // no bind screen yet
        confirm();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
