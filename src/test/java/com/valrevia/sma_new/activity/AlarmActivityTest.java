/*
 * Drives the alarm list and alarm settings screens under Robolectric and checks each change in two
 * places: the alarms SmaDb stores, and the latest alarm list recorded by SmaWatch.last. Each test
 * opens AlarmListActivity and clicks the add button or a row. It then hands the settings screen
 * that click started to edit, which fills it in, saves it, and passes the result back to the list
 * only when the screen finished. Watch.bound picks the watch model before the list is built, and
 * the model decides whether an alarm with no repeat day is accepted.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaAlarm;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.view.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarms are kept on the phone and written to the watch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private AlarmListActivity mList;

    @Before
    public void setUp() {
        // Every test starts with an SMA-Q2 bound; the one-time-alarm test rebinds a different
        // model before it builds its list.
        Watch.bound("SMA-Q2");
    }

    /** Opens the settings screen the list asked for, sets the tag (and first repeat day), saves, and hands the result back. */
    private AlarmSettingsActivity edit(String tag, boolean tapFirstDay) {
        // Takes the request that the list's last click started, so edit must be called right after
        // a click that opens the settings screen.
        ShadowActivity.IntentForResult request = shadowOf(mList).getNextStartedActivityForResult();
        AlarmSettingsActivity settings = Robolectric.buildActivity(AlarmSettingsActivity.class, request.intent).setup().get();
        if (tapFirstDay) {
            View wp = settings.findViewById(R.id.wp);
            // Tapping at x = 1 and half height hits the first day, which the first test reads back
            // as repeat value 1.
            Touch.tap(wp, 1, wp.getHeight() / 2f);
        }
        if (tag != null) {
            settings.findViewById(R.id.ll_tag).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt)).setText(tag);
            dialog.findViewById(R.id.btn_ok).performClick();
        }
        settings.findViewById(R.id.title_right).performClick();
        // A refused save keeps the screen open, so no result is delivered and the list stays as it
        // was.
        if (settings.isFinishing()) {
            shadowOf(mList).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        }
        return settings;
    }

    @SuppressWarnings("unchecked")
    private static List<SmaAlarm> written() {
        // First argument of the latest call recorded under 2, 44, which these tests read as the
        // alarm list most recently written to the watch.
        return (List<SmaAlarm>) SmaWatch.last(2, 44).arg(0);
    }

    @Test
    public void alarmAddedEditedAndDeletedIsStoredAndWritten() {
        mList = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        mList.findViewById(R.id.tv_bottom).performClick();
        edit("Gym", true);
        List<SmaAlarm> stored = new SmaDb(mContext).queryAllAlarms();
        assertEquals(1, stored.size());
        assertEquals("Gym", stored.get(0).getTag());
        assertEquals(1, stored.get(0).getRepeat());
        assertEquals("Gym", written().get(0).getTag());

        ListView lv = mList.findViewById(R.id.lv);
        // Lets pending work settle before the row click opens the settings screen again for the
        // same alarm.
        Watch.idle();
        shadowOf(lv).performItemClick(0);
        edit("Run", false);
        // Editing replaces the stored alarm rather than adding one, so index 0 still holds it.
        assertEquals("Run", new SmaDb(mContext).queryAllAlarms().get(0).getTag());
        assertEquals("Run", written().get(0).getTag());

        Watch.idle();
        View row = lv.getChildAt(0);
        // Starts 20 px inside the right edge; dragging 200 px to the left swipes the row open.
        float x = lv.getWidth() - 20;
        float y = row.getTop() + row.getHeight() / 2f;
        Touch.drag(lv, x, y, x - 200, y); // swipe the row open, then tap its delete button
        // Gives the row a second to open, so the tap at the starting point lands on the revealed
        // delete button.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Touch.tap(lv, x, y);
        Watch.idle();
        assertEquals(0, new SmaDb(mContext).queryAllAlarms().size());
        // After the delete, the list written to the watch is empty, not just shorter.
        assertEquals(0, written().size());
    }

    @Test
    public void ninthAlarmNoRepeatDayAndLongTagAreRefused() {
        SmaDb db = new SmaDb(mContext);
        // Eight stored alarms fill the list, so the add button refuses a ninth and starts no
        // settings screen.
        for (int i = 0; i < 8; i++) {
            SmaAlarm alarm = new SmaAlarm();
            alarm.setRepeat(1);
            db.insertAlarm(alarm);
        }
        mList = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        mList.findViewById(R.id.tv_bottom).performClick();
        assertEquals(mContext.getString(R.string.can_not_add_any_more), Watch.toast());
        assertNull(shadowOf(mList).getNextStartedActivityForResult());

        // Deleting one alarm leaves seven, which is room for one more.
        db.deleteAlarm(db.queryAllAlarms().get(0));
        mList = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        mList.findViewById(R.id.tv_bottom).performClick();
        AlarmSettingsActivity settings = edit("闹钟闹钟闹钟闹", false); // 21 UTF-8 bytes, no repeat day
        // On this model a save with no repeat day is refused: the toast asks for a repeat day, the
        // screen stays open and the count stays at seven.
        assertEquals(mContext.getString(R.string.set_repeat), Watch.toast());
        assertFalse(settings.isFinishing());
        assertEquals(7, new SmaDb(mContext).queryAllAlarms().size());

        settings.findViewById(R.id.ll_tag).performClick();
        EditText edt = ShadowDialog.getLatestDialog().findViewById(R.id.edt);
        // Setting eighteen ASCII bytes at once brings the too-long toast and drops the last
        // character, which leaves seventeen bytes in the field.
        edt.setText("Morning run, 6 km!"); // 18 bytes
        assertEquals(mContext.getString(R.string.tag_is_too_long), Watch.toast());
        assertEquals("Morning run, 6 km", edt.getText().toString());
    }

    @Test
    public void aWatchThatTakesOneTimeAlarmsKeepsOneWithNoRepeatDay() {
        Watch.bound("R2_LE");
        mList = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        mList.findViewById(R.id.tv_bottom).performClick();
        // On R2_LE the same save with no day tapped is accepted, and the alarm is stored with
        // repeat 0.
        assertTrue(edit("Nap", false).isFinishing());
        assertEquals(0, new SmaDb(mContext).queryAllAlarms().get(0).getRepeat());
    }
}
