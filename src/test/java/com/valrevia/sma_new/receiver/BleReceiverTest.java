/*
 * Sends system broadcasts to the application and checks what reaches the watch and which service
 * starts. A locale change while the watch is disconnected writes nothing. Boot starts SmaService,
 * which asks to connect. After logging in again, a locale change sends the language code.
 */
package com.valrevia.sma_new.receiver;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.valrevia.sma_new.service.SmaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Boot starts SmaService, which reconnects the bound watch; a language change reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class BleReceiverTest {

    @Test
    public void bootStartsTheServiceAndLocaleChangeIsWrittenToTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(watch).setName("B3");
        // Binding without calling init; the watch is bound but has no connection yet.
        SmaManager.getInstance().bindWithDevice(watch);
        SmaWatch.login(true);
        // Login followed by disconnect leaves the watch bound but not connected.
        SmaWatch.disconnect();

        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED)); // not connected: nothing written
        idleMainLooper();
        // Nothing is recorded under (2, 52) while disconnected.
        assertNull(SmaWatch.last(2, 52));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleMainLooper();
        // The intent the boot broadcast started, checked for its target class.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SmaService.class.getName(), started.getComponent().getClassName());
        // The service is built from that intent and started with flags 0 and start id 1.
        SmaService service = Robolectric.buildService(SmaService.class, started).create().startCommand(0, 1).get();
        // The service must have posted a foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The first argument of the latest connect call is true.
        assertEquals(true, SmaWatch.last("connect").arg(0));

        // Logging in again stands for the reconnection, so the next locale change can be written.
        SmaWatch.login(true);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idleMainLooper();
        assertEquals(SmaBleUtils.getLanguageCode(), SmaWatch.last(2, 52).arg(0));
    }
}
