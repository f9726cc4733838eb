package com.valrevia.sma_new.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;

import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.valrevia.sma_new.view.Touch;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** What the Device-tab tests share: a watch of a given model bound and logged in, wheels turned, the toast shown, the main loop run. */
public final class Watch {
    private Watch() {
    }

    /**
     * Without both permissions and an enabled adapter, the device lookup and naming cannot be
     * used. The name alone decides the model.
     */
    public static BluetoothDevice device(String name, String address) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** A watch of this model bound and logged in, with nothing sent yet. */
    public static void bound(String name) {
        SmaManager.getInstance().bindWithDevice(device(name, "11:22:33:44:55:66"));
        SmaWatch.login(true);
        // Clears what binding and login sent, so that later lookups of the last command see only
        // what the test caused.
        SmaWatch.clearSent();
    }

    /** Turns a wheel of seven visible rows on by this many rows (a finger drags it up). */
    public static void spin(View wheel, int rows) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Row height is the inner height over the seven visible rows. With a height of 700 and no
        // padding, a row is 100 px, so spinning 2 rows drags 203 px up.
        int row = (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 7;
        Touch.drag(wheel, x, y, x, y - rows * row - 3);
        // Runs a second of the main loop so that the work the drag posted is done before the wheel
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * ButterKnife's clicks are debounced by a static flag that a posted runnable sets again; a
     * test that ended before its main loop ran leaves it off.
     */
    public static void armClicks() throws Exception {
        // The field is private and static, so it is read by reflection and set with a null
        // instance.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public static String toast() {
        return Screens.toast();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main loop until the condition holds (work on other threads posts back to it). */
    public static void await(java.util.function.BooleanSupplier done) throws Exception {
        Screens.until(done);
    }
}
