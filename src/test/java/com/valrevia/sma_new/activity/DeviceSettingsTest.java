/*
 * Each test opens one settings screen with a watch bound and sets values the way a user would,
 * through toggles, wheel spins inside popups, list dialogs and a tap on a custom view. It then
 * presses the screen's save control. The latest record SmaWatch kept under the screen's key must
 * carry the chosen values, and preferences must give the same values back, so the screen both
 * sends and saves.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaHealthCareTings;
import com.bestmafen.smablelib.entity.SmaHeartRateSettings;
import com.bestmafen.smablelib.entity.SmaLightSettings;
import com.bestmafen.smablelib.entity.SmaSedentarinessSettings;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.view.Touch;
import com.valrevia.sma_new.view.WheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder and schedule screens send what is set to the watch and keep it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Before
    public void setUp() throws Exception {
        // Prepared before each test, since the Device screens refuse to send when no watch is
        // connected.
        Watch.bound("SMA-Q2");
        Watch.armClicks();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume, so the views are ready for clicks.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the hour popup of a row and turns its start and end wheels on from 00:00. */
    private static void setHours(Activity activity, int row, int start, int end) {
        activity.findViewById(row).performClick();
        // Robolectric keeps the last popup the application showed, here the one the row click
        // opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Watch.idle();
        Watch.spin(pop.getContentView().findViewById(R.id.wv_start), start);
        Watch.spin(pop.getContentView().findViewById(R.id.wv_end), end);
        pop.dismiss();
    }

    private static void choose(int item) {
        // Reads the list of the latest dialog, the one the preceding row click opened.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes a null view with the item as both position and id, which reaches the list's click
        // listener as a choice of that entry.
        list.performItemClick(null, item, item);
    }

    @Test
    public void sedentaryReminder() {
        SedentarinessActivity activity = open(SedentarinessActivity.class);
        activity.findViewById(R.id.tb1).performClick();
        setHours(activity, R.id.ll_time1, 9, 12);
        activity.findViewById(R.id.ll_interval).performClick();
        // Entry 1 of this interval list is sent as 60 minutes.
        choose(1);
        View wp = activity.findViewById(R.id.wp);
        // Taps at x = 1, the left edge of the view, halfway down; the repeat value then sent is 1.
        Touch.tap(wp, 1, wp.getHeight() / 2f);
        activity.findViewById(R.id.tv_bottom).performClick();

        SmaSedentarinessSettings sent = (SmaSedentarinessSettings) SmaWatch.last(2, 42).arg(0);
        // Enabled by the toggle tap; 9 and 12 are the wheel spins counted from 00:00.
        assertEquals(1, sent.getEnabled1());
        assertEquals(9, sent.getStart1());
        assertEquals(12, sent.getEnd1());
        assertEquals(60, sent.getInterval());
        assertEquals(1, sent.getRepeat());
        assertEquals(60, PreferenceHelper.getEntity(activity, SmaSedentarinessSettings.class).getInterval());
    }

    @Test
    public void heartRateSchedule() {
        HeartRateSettingsActivity activity = open(HeartRateSettingsActivity.class);
        activity.findViewById(R.id.tb).performClick();
        // Lets the toggle's effect settle before the wheels are spun.
        Watch.idle();
        Watch.spin(activity.findViewById(R.id.wv_start), 8);
        Watch.spin(activity.findViewById(R.id.wv_end), 20);
        activity.findViewById(R.id.ll_interval).performClick();
        // Entry 2 of this screen's interval list is sent as 60 minutes.
        choose(2);
        activity.findViewById(R.id.tv_bottom).performClick();

        SmaHeartRateSettings sent = (SmaHeartRateSettings) SmaWatch.last(2, 68).arg(0);
        assertEquals(1, sent.getEnabled());
        assertEquals(8, sent.getStart());
        assertEquals(21, sent.getEnd()); // the 21:00 row: the end wheel starts at 01:00
        assertEquals(60, sent.getInterval());
        assertEquals(1, PreferenceHelper.getEntity(activity, SmaHeartRateSettings.class).getEnabled());
        // A fresh activity must start with its end wheel on index 20, the 21:00 row that was
        // saved.
        WheelView end = open(HeartRateSettingsActivity.class).findViewById(R.id.wv_end);
        assertEquals(20, end.getSelectedItem()); // opens again on 21:00
    }

    @Test
    public void lightSchedule() {
        DeviceLightSetActivity activity = open(DeviceLightSetActivity.class);
        activity.findViewById(R.id.tb1).performClick();
        // Spins from 00:00 to 19 and 23, which arrive unchanged as start and end.
        setHours(activity, R.id.ll_time1, 19, 23);
        activity.findViewById(R.id.tv_bottom).performClick();

        SmaLightSettings sent = (SmaLightSettings) SmaWatch.last(2, 107).arg(0);
        assertEquals(1, sent.getEnabled1());
        assertEquals(19, sent.getStart1());
        assertEquals(23, sent.getEnd1());
        assertEquals(19, PreferenceHelper.getEntity(activity, SmaLightSettings.class).getStart1());
    }

    @Test
    public void healthCare() {
        HealthCareSetActivity activity = open(HealthCareSetActivity.class);
        activity.findViewById(R.id.tb_health_care).performClick();
        activity.findViewById(R.id.ll_day_1).performClick(); // period length, the wheel starts at 5 days
        Watch.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One step on from 5 days gives the 6 days asserted below.
        Watch.spin(pop.getContentView().findViewById(R.id.wv_day), 1);
        // The popup's own OK applies the chosen length.
        pop.getContentView().findViewById(R.id.health_care_ok).performClick();
        Watch.idle();
        // On this screen the title bar's left button both sends the settings and finishes the
        // screen.
        activity.findViewById(R.id.title_left).performClick();

        SmaHealthCareTings sent = (SmaHealthCareTings) SmaWatch.last(2, 0x71).arg(0);
        assertEquals(1, sent.getEnabled());
        assertEquals(6, sent.getMenstruationLength());
        assertTrue(activity.isFinishing());
        assertEquals(6, PreferenceHelper.getEntity(activity, SmaHealthCareTings.class).getMenstruationLength());
    }
}
