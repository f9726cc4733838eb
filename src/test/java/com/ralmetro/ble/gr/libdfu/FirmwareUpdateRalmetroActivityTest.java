/*
 * setUp serves a 2500-byte image at a firmware URL, saves its 1.0.2 record, binds a watch and
 * records 1.0.1 as the installed version. update taps the button, waits for the activity's GATT
 * connection, gives that GATT the DFU service, routes the app's writes to mBootloader and its
 * answers back as notifications, then connects and runs the looper until the activity finishes or
 * the GATT closes. One test checks the full accepted run and the other a run with erase refused.
 */
package com.ralmetro.ble.gr.libdfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralmetro.ble.gr.libdfu.define.DfuProfile;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.Cmd;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.FirmwareUpdateRalmetroActivity;
import com.valrevia.sma_new.activity.UpdateCompletedActivity;
import com.valrevia.sma_new.activity.Watch;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import server.StubServers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FirmwareUpdateRalmetroActivity updates the watch through DfuConnection and
 * EasyDfu; Robolectric's GATT carries the frames to the bootloader stand-in, whose answers come
 * back as notifications of the receive characteristic.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateRalmetroActivityTest {
    private final BootloaderStandIn mBootloader = new BootloaderStandIn();
    private final byte[] mImage = new byte[2500];
    private FirmwareUpdateRalmetroActivity mActivity;

    @Before
    public void setUp() throws Exception {
        StubServers servers = StubServers.start(0);
        for (int i = 0; i < mImage.length; i++) {
            // i * 7 cast to byte gives a pattern that repeats only every 256 bytes, so misplaced
            // or missing bytes show up in the flash comparison.
            mImage[i] = (byte) (i * 7);
        }
        JsonObject firmware = new JsonObject();
        firmware.addProperty("version", "1.0.2");
        // addFile returns the URL from which the activity downloads the image.
        firmware.addProperty("firmware_url", servers.api().addFile("firmware/R3H_1.0.2.bin", mImage));
        PreferenceHelper.putEntity(RuntimeEnvironment.getApplication(), new Gson().fromJson(firmware, FirmwareData.class));
        Watch.bound("R3H");
        // 1.0.1 is below the served 1.0.2; the accepted run expects 1.0.2 afterwards and the
        // refused run still 1.0.1.
        SmaManager.getInstance().saveFirmwareVersion("1.0.1");
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** Taps update and plays the watch in update mode until the update has ended one way or the other. */
    private void update() throws Exception {
        mActivity = Robolectric.buildActivity(FirmwareUpdateRalmetroActivity.class).setup().get();
        mActivity.findViewById(R.id.tv).performClick();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SmaManager.getInstance().getSavedAddress());
        // idleFor always returns false, so each check that finds no GATT advances the main looper
        // by one more second.
        Watch.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty() || idleFor(1)); // downloaded, reconnects after 4 s
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt watch = shadowOf(gatt);

        BluetoothGattService service = new BluetoothGattService(DfuProfile.DFU_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(DfuProfile.DFU_WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic receive = new BluetoothGattCharacteristic(DfuProfile.DFU_RECEIVE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, written by a
        // client to turn on notifications.
        receive.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(receive);
        watch.addDiscoverableService(service);
        watch.allowCharacteristicNotification(receive);

        // The activity's own callback is kept so each event can still be passed on to it.
        BluetoothGattCallback app = watch.getGattCallback();
        // What the app writes reaches the bootloader; its answers are notified on the receive characteristic.
        watch.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The bootloader gets the bytes before the app hears that the write completed, so
                // its answer reaches the app first.
                mBootloader.onEvent(g, 0, c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // feed is overridden so each answer reaches the activity's callback as a change of the
        // receive characteristic.
        mBootloader.dfu = new EasyDfu((sender, type, frame) -> { }, Runnable::run) {
            @Override
            public void feed(byte[] data) {
                receive.setValue(data);
                app.onCharacteristicChanged(gatt, receive);
            }
        };

        watch.notifyConnection(device.getAddress());
        // The wait ends on success, with the activity finishing, or on failure, with the GATT
        // closed.
        Watch.await(() -> mActivity.isFinishing() || watch.isClosed());
        Watch.idle();
    }

    private static boolean idleFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        return false;
    }

    @Test
    public void updateOfOurImageRunsToTheCompletedScreen() throws Exception {
        update();

        // Three 1024-byte writes cover the 2500-byte image at 0, 1024 and 2048, and the same three
        // offsets repeat from 32768.
        assertEquals(Arrays.asList(0, 1024, 2048, 32768, 33792, 34816), mBootloader.programmed);
        // Only the first 2500 bytes are compared; since programming ANDs into the flash, a match
        // also shows those bytes were erased first.
        assertArrayEquals(mImage, Arrays.copyOfRange(mBootloader.flash, 0, mImage.length));
        assertEquals(mActivity.getString(R.string.format_percent, 100), ((TextView) mActivity.findViewById(R.id.tv)).getText().toString());
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(UpdateCompletedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        assertEquals("1.0.2", SmaManager.getInstance().getFirmwareVersion());
    }

    @Test
    public void refusedCommandEndsTheUpdateWithTheActivitysError() throws Exception {
        // With erase refused nothing is programmed, the label goes back to the tap prompt, no
        // activity starts and the version stays 1.0.1.
        mBootloader.refuse = Cmd.EraseFlash.CODE;
        update();

        assertTrue(mBootloader.programmed.isEmpty());
        assertEquals(mActivity.getString(R.string.tap_to_update), ((TextView) mActivity.findViewById(R.id.tv)).getText().toString());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertEquals("1.0.1", SmaManager.getInstance().getFirmwareVersion());
    }
}
