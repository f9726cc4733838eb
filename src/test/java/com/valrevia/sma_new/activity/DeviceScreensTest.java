/*
 * Opens each Device tab screen in turn and checks that the left button of its title bar is laid
 * out and shown, which fails when a screen's layout or resources cannot load. A second test
 * presses the action of each screen that writes to the watch while no watch is logged in. Each
 * press must show the not-connected toast, record nothing as sent and leave the screen open.
 * Firmware details are stored first, so the update screens have a version and a download address
 * to work with.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaWatch;
import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.entity.Firmware;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Device tab's screens: they open with their resources, and those that write to the watch need it logged in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    @Test
    public void everyScreenOpens() {
        Context context = RuntimeEnvironment.getApplication();
        // Lenient Gson JSON gives the firmware screens a version and a download address.
        PreferenceHelper.putEntity(context, new Gson().fromJson("{version:'1.0.2', firmware_url:'http://h/fw/DEMO_1.0.2.bin'}", FirmwareData.class));
        PreferenceHelper.putEntity(context, new Gson().fromJson("{version:'1.0.2'}", Firmware.class));
        Class<?>[] screens = {BindActivity.class, AlarmListActivity.class, AlarmSettingsActivity.class,
                NotificationSettingsActivity.class, SedentarinessActivity.class, HeartRateSettingsActivity.class,
                SyncTimeActivity.class, DeviceLightSetActivity.class, HealthCareSetActivity.class, WatchFaceActivity.class,
                UnBindWarnActivity.class, FirmwareUpdateActivity.class, FirmwareUpdate2Activity.class,
                FirmwareUpdateMActivity.class, UpdateCompletedActivity.class, FirmwareUpdateRalmetroActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            // Lets queued work from opening finish before the title is checked.
            Watch.idle();
            View title = activity.findViewById(R.id.title_left);
            // The screen's simple name is the failure message, so the broken screen is named.
            assertTrue(screen.getSimpleName(), title != null && title.isShown());
        }
    }

    /** No watch logged in: each screen that writes to it says so and sends nothing. */
    @Test
    public void screensThatNeedTheWatchRefuseWhenItIsNotConnected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String notConnected = context.getString(R.string.exception_device_not_connected);
        Watch.armClicks();
        PreferenceHelper.putEntity(context, new Gson().fromJson("{version:'1.0.2', firmware_url:'http://h/fw/DEMO_1.0.2.bin'}", FirmwareData.class));
        // A one-byte file under the name the download address ends in lets the update screen treat
        // the firmware as already present and go on to its watch check.
        Files.write(DfuManager.getInstance().getFile("DEMO_1.0.2.bin").toPath(), new byte[]{1}); // downloaded before
        Object[][] actions = {
                {AlarmSettingsActivity.class, R.id.title_right},
                {SedentarinessActivity.class, R.id.tv_bottom},
                {HeartRateSettingsActivity.class, R.id.tv_bottom},
                {DeviceLightSetActivity.class, R.id.tv_bottom},
                {HealthCareSetActivity.class, R.id.title_left},
                {SyncTimeActivity.class, R.id.tv_bottom},
                {FirmwareUpdateActivity.class, R.id.tv}};
        for (Object[] action : actions) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) action[0]).setup().get();
            // Clears sends and toasts left by opening the screen, so only the button's own effects
            // are checked.
            SmaWatch.clearSent();
            ShadowToast.reset();
            View button = activity.findViewById((Integer) action[1]);
            // Stops at the first toast, after at most four presses.
            for (int page = 0; page < 4 && Watch.toast() == null; page++) { // the hands' confirm is on the fourth page
                button.performClick();
                Watch.idle();
            }
            assertEquals(action[0].toString(), notConnected, Watch.toast());
            // SmaWatch's record of sends must be empty.
            assertEquals("[]", SmaWatch.sent().toString());
            assertFalse(activity.isFinishing());
        }
    }
}
