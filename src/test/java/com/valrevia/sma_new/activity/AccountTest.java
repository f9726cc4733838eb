/*
 * Drives the account screens end to end against the stub servers: the Screens helpers tap and
 * type, and until waits for an asynchronous result such as a toast or a started activity. A helper
 * first seeds the server with an account holding a profile and a day of steps, then wipes the
 * phone, so the login test can check that the data comes back down. Mailed codes are read from the
 * stub API's record of issued codes. The outcome of third-party sign-in is set on UMShareAPI
 * before each attempt.
 */
package com.valrevia.sma_new.activity;

import com.bestmafen.smablelib.entity.SmaSport;
import com.valrevia.sma_new.AbleCloud.DataManager;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.PreferenceHelper;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServers;

import static com.valrevia.sma_new.activity.Screens.app;
import static com.valrevia.sma_new.activity.Screens.click;
import static com.valrevia.sma_new.activity.Screens.next;
import static com.valrevia.sma_new.activity.Screens.open;
import static com.valrevia.sma_new.activity.Screens.started;
import static com.valrevia.sma_new.activity.Screens.toast;
import static com.valrevia.sma_new.activity.Screens.type;
import static com.valrevia.sma_new.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Log in (data synced), register with the mailed code, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String EMAIL = "ann@example.com";
    /**
     * Kept from setUp so tests can ask the stub API which verification code it issued.
     */
    private StubServers mServers;

    @Before
    public void setUp() throws Exception {
        mServers = StubServers.start(0);
    }

    @After
    public void tearDown() {
        StubServers.stop();
        // Puts third-party sign-in back to failing after every test, since a test can leave it
        // returning an identity.
        UMShareAPI.setError("sign-in not available");
    }

    /** An account made on another phone: a profile and a day of steps on the server. */
    private void accountWithData() throws Exception {
        Screens.account(EMAIL, "secret1");
        SmaSport sport = new SmaSport();
        // Rounds now down to a whole minute and goes back one day; for now = 1,000,000,123 ms,
        // 1,000,000,123 / 60000 = 16666, times 60000 is 999,960,000, less 86,400,000 gives
        // 913,560,000.
        sport.time = System.currentTimeMillis() / 60000 * 60000 - 86400000L;
        sport.date = FormatHelper.formatDate(sport.time, "yyyy-MM-dd HH:mm:ss");
        sport.step = 4321;
        new SmaDb(app()).insertSport(Collections.singletonList(sport));
        final AtomicBoolean done = new AtomicBoolean();
        DataManager.getInstance().uploadData(new MyCb() {
            public void onComplete(boolean success) { done.set(success); }
        });
        // Blocks until the upload callback reports success; a failed upload never sets the flag.
        until(done::get);
        // With the local data gone, the seeded record exists only on the server, so whatever the
        // login test later finds locally must have been downloaded.
        new SmaDb(app()).deleteAllData(); // now this phone, logged out
        PreferenceHelper.clear(app());
    }

    @Test
    public void loginRefusesEmptyFieldsThenSyncsTheAccountsDataAndReachesMain() throws Exception {
        accountWithData();
        StartActivity start = open(StartActivity.class);
        click(start, R.id.tv_login);
        LoginActivity login = next(start, LoginActivity.class);
        // Checks run in order: with both fields empty the email error shows, and only after an
        // email is typed does the password error show.
        click(login, R.id.tv_login);
        assertEquals(app().getString(R.string.exception_account_empty), toast());
        type(login, R.id.edt_email, EMAIL);
        click(login, R.id.tv_login);
        assertEquals(app().getString(R.string.exception_password_empty), toast());

        type(login, R.id.edt_pwd, "secret1");
        click(login, R.id.tv_login);
        until(() -> started(login, DataSyncActivity.class));
        DataSyncActivity sync = next(login, DataSyncActivity.class);
        until(() -> started(sync, MainActivity.class));
        // Screens.user() reads back the user stored after the sync; the nick name comes from the
        // server's profile.
        assertEquals("Ann", Screens.user().getNick_name());
        // Yesterday's date, the day of the seeded record, which querySportOnDay must now find in
        // the local database.
        String day = FormatHelper.formatDate(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd");
        assertEquals(4321, new SmaDb(app()).querySportOnDay(day, 0).get(0).step);
    }

    @Test
    public void registerWithTheMailedCodeAndResetThePassword() throws Exception {
        StartActivity start = open(StartActivity.class);
        click(start, R.id.tv_register);
        RegisterActivity register = next(start, RegisterActivity.class);
        type(register, R.id.edt_email, EMAIL);
        type(register, R.id.edt_pwd, "secret1");
        click(register, R.id.tv_get_verify);
        until(() -> app().getString(R.string.code_have_sent).equals(toast()));
        String code = mServers.api().issuedCode(EMAIL);
        // Picks a code that always differs from the issued one: 111111 when the issued code is
        // 000000, otherwise 000000.
        type(register, R.id.edt_verify, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.tv_register);
        until(() -> app().getString(R.string.verification_code_is_error).equals(toast()));
        type(register, R.id.edt_verify, code);
        click(register, R.id.tv_register);
        until(() -> started(register, MyInfoActivity.class)); // a new account: fill in the profile
        assertEquals(EMAIL, Screens.user().getEmail());

        // Clearing preferences logs the new account out, so the login screen opens without a user.
        PreferenceHelper.clear(app());
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_retrieve_pwd);
        ResetPwdActivity reset = next(login, ResetPwdActivity.class);
        type(reset, R.id.edt_email, EMAIL);
        click(reset, R.id.tv_get_verify);
        until(() -> app().getString(R.string.code_have_sent).equals(toast()));
        type(reset, R.id.edt_pwd, "secret2");
        // The reset asked for a fresh code, so the stub API is asked again after that request.
        type(reset, R.id.edt_verify, mServers.api().issuedCode(EMAIL));
        click(reset, R.id.tv_reset_pwd);
        // The reset screen finishes on success, and only then is its toast read.
        until(reset::isFinishing);
        assertEquals(app().getString(R.string.pwd_reset_success), toast());

        // The earlier login activity is still open under the reset screen, and logging in there
        // with the new password shows the server took the change.
        type(login, R.id.edt_email, EMAIL);
        type(login, R.id.edt_pwd, "secret2");
        click(login, R.id.tv_login);
        until(() -> started(login, DataSyncActivity.class));
    }

    @Test
    public void facebookLoginMakesTheAccountAndAsksForTheProfile() throws Exception {
        UMShareAPI.setCancel();
        StartActivity start = open(StartActivity.class);
        click(start, R.id.iv_third_login1);
        until(() -> app().getString(R.string.third_login_cancel).equals(toast()));

        UMShareAPI.setIdentity("fb-1", "token-1");
        click(start, R.id.iv_third_login1);
        until(() -> started(start, MyInfoActivity.class));
        // The new account goes to the profile screen with isToMain set, and the server has given
        // the user a non-zero id.
        assertTrue(next(start, MyInfoActivity.class).getIntent().getBooleanExtra("isToMain", false));
        assertNotEquals(0, Screens.user().getId());
    }
}
