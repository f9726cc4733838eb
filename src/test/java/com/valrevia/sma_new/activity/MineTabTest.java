/*
 * Exercises the Mine tab and its More settings screen against the stub servers and a bound watch.
 * Each test starts the servers in setUp and stops them in tearDown. The mine helper finds views in
 * the tab's fragment, and more opens More settings from it. The tests cover the profile, unit,
 * data range and password changes, checking the server copy of the user and the commands sent to
 * the watch. They also cover log out and account deletion, the app update offer, and the CSV
 * export.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaSport;
import com.blankj.utilcode.util.SPUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.bean.AppUpdate;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import server.StubServers;

import static com.valrevia.sma_new.activity.Screens.app;
import static com.valrevia.sma_new.activity.Screens.badge;
import static com.valrevia.sma_new.activity.Screens.choose;
import static com.valrevia.sma_new.activity.Screens.click;
import static com.valrevia.sma_new.activity.Screens.confirm;
import static com.valrevia.sma_new.activity.Screens.next;
import static com.valrevia.sma_new.activity.Screens.open;
import static com.valrevia.sma_new.activity.Screens.serverUser;
import static com.valrevia.sma_new.activity.Screens.started;
import static com.valrevia.sma_new.activity.Screens.toast;
import static com.valrevia.sma_new.activity.Screens.type;
import static com.valrevia.sma_new.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and More settings against the server stand-in and the watch. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Kept so tests can seed the server API and build expected URLs from its base address.
     */
    private StubServers mServers;

    @Before
    public void setUp() throws Exception {
        mServers = StubServers.start(0);
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /**
     * Looks up a view in the Mine fragment's layout, which exists only once the main screen is set
     * up.
     */
    private static View mine(MainActivity main, int id) {
        return main.mMineFragment.getView().findViewById(id);
    }

    /**
     * Taps the More row and returns the settings screen it started, so each call gives a new
     * instance.
     */
    private static MoreSettingsActivity more(MainActivity main) {
        mine(main, R.id.ll_more).performClick();
        return next(main, MoreSettingsActivity.class);
    }

    @Test
    public void profileUnitMonthsAndPasswordAreChanged() throws Exception {
        final User user = Screens.account("ann@example.com", "secret1");
        Watch.bound("B3");
        MainActivity main = open(MainActivity.class);

        mine(main, R.id.ll_personal).performClick();
        PersonalSettingsActivity personal = next(main, PersonalSettingsActivity.class);
        // With no group saved, the tap opens an input dialog, which is then filled in and
        // confirmed.
        click(personal, R.id.ll_group); // a new account has no group
        Dialog group = ShadowDialog.getLatestDialog();
        ((TextView) group.findViewById(R.id.edt)).setText("Runners");
        group.findViewById(R.id.btn_ok).performClick();
        type(personal, R.id.et_nick_name, "");
        click(personal, R.id.title_right);
        // An empty nickname is refused on the phone with a toast and the screen stays open.
        assertEquals(app().getString(R.string.input_nick_name), toast());
        type(personal, R.id.et_nick_name, "Annie");
        click(personal, R.id.title_right);
        // Saving goes through the server, so the test waits for the screen to close before reading
        // the server's copy.
        until(personal::isFinishing);
        assertEquals("Annie", serverUser(user).getResult().getNick_name());
        assertEquals("Runners", serverUser(user).getResult().getGroup());
        assertTrue(SmaWatch.last(2, 16) != null); // the profile reaches the watch

        mine(main, R.id.ll_help).performClick();
        next(main, UsageHelpActivity.class);

        MoreSettingsActivity more = more(main);
        click(more, R.id.ll_unit);
        // Item 1 is imperial; the choice is sent to the watch in two commands, each with argument
        // 1, and then to the server, which updates later.
        choose(1); // imperial
        assertEquals(1, SmaWatch.last(2, 69).arg(0));
        assertEquals(1, SmaWatch.last(2, 76).arg(0));
        until(() -> serverUser(user).getResult().getUnit() == 1);

        click(more, R.id.ll_data_month);
        // The third item, index 2, stores 3 months, and the settings screen closes after starting
        // a new sync.
        choose(2); // 3 months
        assertEquals(3, SPUtils.getInstance().getInt("get_data_month"));
        assertTrue(started(more, DataSyncActivity.class)); // history downloaded again
        assertTrue(more.isFinishing());

        more = more(main);
        click(more, R.id.ll_change_pwd);
        ChangePwdActivity change = next(more, ChangePwdActivity.class);
        type(change, R.id.edt_pwd, "secret1");
        type(change, R.id.edt_new_pwd, "secret2");
        type(change, R.id.edt_confirm, "secret3");
        click(change, R.id.tv_change);
        // A mismatched confirmation is caught on the phone before any request is made.
        assertEquals(app().getString(R.string.new_pwd_is_not_the_same), toast());
        type(change, R.id.edt_confirm, "secret2");
        type(change, R.id.edt_pwd, "wrong");
        click(change, R.id.tv_change);
        // The server refuses the wrong current password, and the button is enabled again
        // afterwards.
        until(() -> change.findViewById(R.id.tv_change).isEnabled()); // a refused change can be tried again
        assertEquals(app().getString(R.string.pwd_changed_failed), toast());
        type(change, R.id.edt_pwd, "secret1");
        click(change, R.id.tv_change);
        until(change::isFinishing);
        assertEquals(app().getString(R.string.pwd_changed_ok), toast());
    }

    @Test
    public void logOutThenDeleteAnotherAccount() throws Exception {
        Screens.account("ann@example.com", "secret1");
        Watch.bound("B3");
        MainActivity main = open(MainActivity.class);
        MoreSettingsActivity more = more(main);
        click(more, R.id.tv_bottom);
        confirm();
        until(more::isFinishing);
        // After log out the saved user has id 0 and the watch is unbound.
        assertEquals(0, Screens.user().getId());
        assertFalse(SmaManager.getInstance().isBond());
        // The main screen reacts to More settings' OK result by starting the launcher again.
        shadowOf(main).receiveResult(more.getIntent(), Activity.RESULT_OK, null);
        assertTrue(started(main, LauncherActivity.class)); // the app starts over

        User bob = Screens.account("bob@example.com", "secret1");
        main = open(MainActivity.class);
        more = more(main);
        click(more, R.id.ll_delete_account);
        confirm();
        until(more::isFinishing);
        assertEquals(app().getString(R.string.delete_successfully), toast());
        assertEquals(0, Screens.user().getId());
        // The deleted account no longer gets a success code (1) from the server.
        assertNotEquals(1, serverUser(bob).getCode());
    }

    @Test
    public void dataIsExportedAsCsvAndANewAppVersionIsOffered() throws Exception {
        // Version code 2 is newer than the app's, and the relative URL is resolved against the
        // server's base address.
        mServers.api().addAppUpdate("{app_id:7, type:0, version_code:2, version_name:'2.0', url:'files/app/app_2.apk'}");
        Screens.account("ann@example.com", "secret1");
        SmaSport sport = new SmaSport();
        sport.time = System.currentTimeMillis();
        sport.date = FormatHelper.formatDate(sport.time, "yyyy-MM-dd HH:mm:ss");
        sport.step = 4321;
        // One sport record with 4321 steps is stored, so the export has a known row to find.
        new SmaDb(app()).insertSport(Collections.singletonList(sport));

        MainActivity main = open(MainActivity.class); // asks for the latest app version
        until(() -> PreferenceHelper.getEntity(app(), AppUpdate.class).getVersion_code() == 2);
        MoreSettingsActivity more = more(main);
        // The version row shows a badge because a newer version was saved in preferences.
        assertTrue(badge(more.findViewById(R.id.tv_app_version)));
        click(more, R.id.bt_update);
        Intent download = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(mServers.url() + "/files/app/app_2.apk", download.getDataString());
        click(more, R.id.ll_feed_back);
        // Feedback opens a mail intent addressed to the app's feedback address.
        assertEquals("mailto:feedback@example.com", shadowOf(more).getNextStartedActivity().getDataString());
        click(more, R.id.ll_about_us);
        next(more, AboutUsActivity.class);

        click(more, R.id.ll_about_data);
        AboutDataActivity about = next(more, AboutDataActivity.class);
        // as on a phone, the public Download folder lies in external storage (the FileProvider's root)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        click(about, R.id.bt_download_data);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(about).getNextStartedActivity().getAction());
        // The toast ends with "-> " followed by the export folder, and the path is cut from the
        // three characters after it.
        File folder = new File(toast().substring(toast().indexOf("-> ") + 3));
        String csv = new String(Files.readAllBytes(new File(folder, "Sport.csv").toPath()), "UTF-8");
        // The record's date followed by a comma, and the steps between commas, must both appear in
        // the sport file.
        assertTrue(csv, csv.contains(sport.date + ",") && csv.contains(",4321,"));
        assertTrue(new File(folder, "user.csv").isFile());
    }
}
