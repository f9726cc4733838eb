/*
 * Checks what the notification settings keep and what they forward. An app is installed with the
 * package manager shadow so it shows in the list. The test turns that app on and switches SMS on.
 * It then spins the allowed-hours wheels to the two hours after the current one. A mocked SMS
 * inbox is then changed twice: with the current hour outside the window nothing goes to the watch,
 * and once the window covers the current hour the sender and text are forwarded.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.receiver.MySmsObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Which notifications reach the watch, and when. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {
    /**
     * The content URI the SMS observer watches and the mocked cursor is registered under.
     */
    private static final Uri SMS = Uri.parse("content://sms/");
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void switchesAndHoursAreKeptAndAnSmsOutsideTheHoursIsNotForwarded() throws Exception {
        Watch.bound("SMA-Q2");
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        // Installing a package labelled "Chat" gives the app list a row the test can find by name.
        shadowOf(mApp.getPackageManager()).installPackage(chat);
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        // The app list fills in the background, so the test waits for rows to appear.
        Watch.await(() -> lv.getChildCount() > 1);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if ("Chat".contentEquals(((TextView) lv.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                // Only the row labelled "Chat" has its toggle pressed, turning that package on in
                // the manager.
                lv.getChildAt(i).findViewById(R.id.tb).performClick();
            }
        }
        assertTrue(SmaManager.getInstance().getPackage("com.example.chat"));
        activity.findViewById(R.id.tb_sms_switch).performClick();
        assertEquals(true, SmaWatch.last(2, 39).arg(0));

        // The allowed hours are set to the two hours after this one.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        activity.findViewById(R.id.bt_notification_time).performClick();
        PopupWindow pop = shadowOf(mApp).getLatestPopupWindow();
        Watch.idle();
        // The start wheel begins at the default 7, so spinning by (now + 1 - 7 + 24) % 24 lands on
        // now + 1: at now = 10, 4 steps move 7 to 11.
        Watch.spin(pop.getContentView().findViewById(R.id.wv_start), (now + 1 - 7 + 24) % 24);
        // The end wheel begins at 23, and (now + 2 - 23 + 48) % 24 steps land on now + 2 after
        // wrapping: at now = 10, 13 steps move 23 to 36, which is 12.
        Watch.spin(pop.getContentView().findViewById(R.id.wv_end), (now + 2 - 23 + 48) % 24);
        // Dismissing the popup stores both hours, which are read back below.
        pop.dismiss();
        assertEquals((now + 1) % 24, SmaManager.getInstance().getInt("notification_time_start", 7));
        assertEquals((now + 2) % 24, SmaManager.getInstance().getInt("notification_time_end", 23));
        assertTrue(((TextView) activity.findViewById(R.id.tv_notification_time)).getText().toString()
                .contains(String.format("%02d", (now + 2) % 24)));

        shadowOf(mApp).grantPermissions(Manifest.permission.READ_SMS);
        // Registering needs the READ_SMS permission granted first.
        MySmsObserver.getInstance().register();
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("_id", "type", "address", "body"));
        // One inbox row with an id, a type, the sender and the text, in the column order set
        // above.
        inbox.setResults(new Object[][]{{7L, 1, "+15550100", "See you at 8"}});
        shadowOf(mApp.getContentResolver()).setCursor(SMS, inbox);
        mApp.getContentResolver().notifyChange(SMS, null);
        // The change is handled on the main looper, so it is idled for a second before checking.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The current hour lies before the window from now + 1 to now + 2, so the message is held
        // back.
        assertNull(SmaWatch.last(4, 82));

        SmaManager.getInstance().putInt("notification_time_start", now);
        // The window now runs from the current hour to the next one, so the same change is
        // forwarded with the sender and the text.
        SmaManager.getInstance().putInt("notification_time_end", (now + 1) % 24);
        mApp.getContentResolver().notifyChange(SMS, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("+15550100", "See you at 8"), SmaWatch.last(4, 82).args);
    }
}
