package com.valrevia.sma_new.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    @Test
    public void tapsShowAndHideThePassword() {
        Context context = RuntimeEnvironment.getApplication();
        EditText edt = new EditText(context);
        edt.setText("secret");
        PasswordView pv = new PasswordView(context);
        pv.setTarget(edt);
        assertTrue(edt.getTransformationMethod() instanceof PasswordTransformationMethod);

        pv.performClick();
        assertFalse(edt.getTransformationMethod() instanceof PasswordTransformationMethod);

        pv.performClick();
        assertTrue(edt.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
