/*
 * Binds the Nordic DFU base service to this app and sends notification taps to
 * DfuNotificationActivity.
 */
package com.valrevia.sma_new.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DfuNotificationActivity.class;
    }
}
