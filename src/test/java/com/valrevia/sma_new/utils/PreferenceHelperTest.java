package com.valrevia.sma_new.utils;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valrevia.sma_new.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The profile kept between runs of the app. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void savedUserIsLoadedAgainUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, PreferenceHelper.getEntity(context, User.class).getId()); // none saved: a blank user

        User user = new User();
        user.setNick_name("Ann");
        user.setHeight(172.5f);
        user.setWeight(61.5f);
        user.setGoal(8000);
        user.setUnit(1);
        user.setToken("t-1");
        PreferenceHelper.putEntity(context, user);

        User loaded = PreferenceHelper.getEntity(context, User.class);
        assertEquals("Ann", loaded.getNick_name());
        assertEquals(172.5f, loaded.getHeight(), 0f);
        assertEquals(61.5f, loaded.getWeight(), 0f);
        assertEquals(8000, loaded.getGoal());
        assertEquals(1, loaded.getUnit());
        assertEquals("t-1", loaded.getToken());

        PreferenceHelper.clear(context); // log out
        assertNull(PreferenceHelper.getEntity(context, User.class).getToken());
    }
}
