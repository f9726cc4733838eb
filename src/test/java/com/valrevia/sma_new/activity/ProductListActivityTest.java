/*
 * Checks that the product list screen shows every product from ProductManager and that tapping a
 * row depends on Bluetooth. With the shadow adapter off, the tap only shows the "please enable"
 * toast and starts nothing. With it on, the same row starts BindActivity, carrying that product's
 * deviceType as the "type" extra.
 */
package com.valrevia.sma_new.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.entity.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a product opens binding for that product's type, once Bluetooth is on. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Test
    public void pickedProductOpensBindingWithItsType() {
        ProductListActivity activity = Robolectric.setupActivity(ProductListActivity.class);
        ListView lv = activity.findViewById(R.id.lv);
        Product product = ProductManager.getAllProduct().get(1);
        // Footer views are subtracted so only product rows are compared with ProductManager's
        // list.
        assertEquals(ProductManager.getAllProduct().size(), lv.getCount() - lv.getFooterViewsCount());
        // Row 1's text must begin with the product's localized name, so the position clicked below
        // maps to that product.
        assertTrue(ExerciseRecordListsTest.row(lv.getAdapter(), 1, lv).startsWith(activity.getString(product.nameRes)));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        lv.performItemClick(null, 1, 0);
        assertEquals(activity.getString(R.string.please_enable_the_bluetooth), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so null here shows the refused tap
        // started nothing, and the next call sees only the second tap's intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        lv.performItemClick(null, 1, 0);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(product.deviceType, bind.getStringExtra("type"));
    }
}
