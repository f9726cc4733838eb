/*
 * Opens the main screen for a logged-in account and waits for two background tasks: the profile is
 * reloaded from the server over a stale local nickname, and the phone's network country is sent to
 * the server. It then checks that the first back press only shows a toast and the second one
 * finishes. Finally it expires the account's token on the server and checks that a fresh main
 * screen starts More settings flagged as a token failure.
 */
package com.valrevia.sma_new.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.SPUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServers;

import static com.valrevia.sma_new.activity.Screens.app;
import static com.valrevia.sma_new.activity.Screens.open;
import static com.valrevia.sma_new.activity.Screens.serverUser;
import static com.valrevia.sma_new.activity.Screens.toast;
import static com.valrevia.sma_new.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen refreshes the profile and the country, sends an expired session to log out, asks before exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        StubServers.stop();
    }

    @Test
    public void mainScreenRefreshesTheAccountAndAsksBeforeExit() throws Exception {
        StubServers servers = StubServers.start(0);
        User user = Screens.account("ann@example.com", "secret1");
        user.setNick_name("Old name on this phone");
        // The local copy carries a nickname the server does not have, so the reload can be seen
        // replacing it.
        PreferenceHelper.putEntity(app(), user);
        // Robolectric's telephony shadow reports "de" as the network country, and the main screen
        // passes this to the server.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");

        MainActivity main = open(MainActivity.class);
        // Both tasks are asynchronous, so the test polls until the server's nickname is back and
        // the "country" flag is stored.
        until(() -> "Ann".equals(Screens.user().getNick_name()) && SPUtils.getInstance().getBoolean("country"));
        assertEquals("de", serverUser(user).getResult().getCountry());

        main.onBackPressed();
        assertEquals(app().getString(R.string.click_again_to_exit_application), toast());
        assertFalse(main.isFinishing());
        // The second press, made without the loop advancing time, closes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        servers.api().expireToken("ann@example.com");
        MainActivity again = open(MainActivity.class);
        // The session check answers asynchronously, so the test waits for the next screen to be
        // started.
        until(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent logout = shadowOf(again).getNextStartedActivity();
        assertEquals(MoreSettingsActivity.class.getName(), logout.getComponent().getClassName());
        assertTrue(logout.getBooleanExtra("token_failure", false));
    }
}
