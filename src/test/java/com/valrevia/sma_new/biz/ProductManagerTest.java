/*
 * Checks ProductManager's per-model rules for two watch names, SMA-Q2 and B2. The first test
 * covers which feature screens each model offers. The second covers the switch list each model
 * gets. That test first writes one enabled flag into SmaManager, then checks that
 * getAllSwitchByName reads the saved state into the matching switch and leaves the others off.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which features the app offers depends on the bound watch's name. */
@RunWith(RobolectricTestRunner.class)
public class ProductManagerTest {

    @Test
    public void featuresFollowTheWatchName() {
        String q2 = ProductManager.DEVICE_NAME_SMQ2;   // "SMA-Q2"
        String b2 = ProductManager.DEVICE_NAME_SMA_B2; // "B2"

        assertTrue(ProductManager.isShowSportStatus(q2));
        assertFalse(ProductManager.isShowSportStatus(b2));
        assertFalse(ProductManager.isShowBloodPressure(q2));
        assertTrue(ProductManager.isShowBloodPressure(b2));
        assertFalse(ProductManager.isSupportWeather(q2));
        assertTrue(ProductManager.isSupportWeather(b2));
        assertTrue(ProductManager.isShowHeart(q2));
        assertTrue(ProductManager.isShowHeart(b2));
    }

    @Test
    public void switchesFollowTheWatchNameAndItsSavedState() {
        Context context = RuntimeEnvironment.getApplication();
        SmaManager sm = SmaManager.getInstance().init(context);
        sm.putEnabled((byte) 2, (byte) 38, true); // call notifications on

        List<SmaSwitch> q2 = ProductManager.getAllSwitchByName(context, sm, ProductManager.DEVICE_NAME_SMQ2);
        List<SmaSwitch> b2 = ProductManager.getAllSwitchByName(context, sm, ProductManager.DEVICE_NAME_SMA_B2);

        // Q2 gets four switches and B2 five. B2's fifth is the raise switch, key 53, named from
        // the raise_on string.
        assertEquals(4, q2.size());
        assertEquals(5, b2.size());
        SmaSwitch raise = b2.get(4);
        assertEquals(53, raise.key);
        assertEquals(context.getString(com.valrevia.sma_new.R.string.raise_on), raise.name);
        // Index 2 of Q2's list has key 38, so the flag stored above shows as enabled; index 0 had
        // nothing stored and stays off.
        assertTrue(q2.get(2).enabled);
        assertEquals(38, q2.get(2).key);
        assertFalse(q2.get(0).enabled);
    }
}
