/*
 * Drives the launcher's routing from the saved preferences and user. A fresh install goes through
 * the guide, the privacy policy and the start screen. The start screen's skip-login button sends a
 * user without a profile to the wizard, and a saved user on to the main screen. Other cases cover
 * a guided user with no account, who gets the policy, and a saved user with only an id, who gets
 * the wizard.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;

import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valrevia.sma_new.activity.Screens.app;
import static com.valrevia.sma_new.activity.Screens.click;
import static com.valrevia.sma_new.activity.Screens.next;
import static com.valrevia.sma_new.activity.Screens.open;
import static com.valrevia.sma_new.activity.Screens.run;
import static com.valrevia.sma_new.activity.Screens.saveUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash routes by the saved state; guide, privacy policy and start screen lead on. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * The splash routes on a delay, so the looper is run 1.5 s before the next screen is looked
     * for.
     */
    private static Activity splash() {
        Activity launcher = open(LauncherActivity.class);
        run(1500);
        return launcher;
    }

    @Test
    public void newUserReadsTheGuideAndAcceptsThePolicyThenSkipsLogin() {
        GuideActivity guide = next(splash(), GuideActivity.class);
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vp)).setCurrentItem(3);
        run(2000); // the start button slides in
        click(guide, R.id.btn_start);
        assertTrue((boolean) PreferenceHelper.get(app(), "is_guided", false));

        PrivacyPolicyActivity policy = next(guide, PrivacyPolicyActivity.class);
        click(policy, R.id.tv_agree);
        StartActivity start = next(policy, StartActivity.class);
        click(start, R.id.tv_no_login); // no profile yet: fill it in first
        next(start, MyInfoActivity.class);

        // A user saved under id 0 with a nickname counts as a filled-in profile, so the same
        // button now opens the main screen.
        saveUser(0, "Ann");
        click(start, R.id.tv_no_login);
        next(start, MainActivity.class);
    }

    @Test
    public void guidedUserWithoutAccountGetsThePolicy() {
        PreferenceHelper.put(app(), "is_guided", true);
        PrivacyPolicyActivity policy = next(splash(), PrivacyPolicyActivity.class);
        // Cancelling the policy closes it rather than going on.
        click(policy, R.id.tv_cancel);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void completeProfileGoesToMainAndEmptyAccountToTheWizard() {
        // A full profile under id 5 skips the guide and goes straight to the main screen.
        saveUser(5, "Ann");
        next(splash(), MainActivity.class);

        // Overwriting it with a user that has only id 5 makes the splash send it to the wizard,
        // and the wizard keeps that id.
        PreferenceHelper.putEntity(app(), new Gson().fromJson("{id:5}", User.class));
        next(splash(), MyInfoActivity.class);
        assertEquals(5, Screens.user().getId());
    }
}
