/*
 * Checks that a weather sync sends no weather to a bound B3 watch when the location client reports
 * an error. setUp binds and logs in the watch, clears its sent log, starts the stub servers and
 * resets the manager's sync time. The test primes the weather stub for position 0,0, so only the
 * error check can stop the send. It then runs the sync and alternates sleeps with main-loop idles
 * before asserting that neither weather command was sent.
 */
package com.valrevia.sma_new.biz;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServers;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** No weather goes to the watch when the location reports an error. */
@RunWith(RobolectricTestRunner.class)
public class HWeatherManagerTest {
    private StubServers mServers;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(watch).setName("B3"); // a model that shows weather
        SmaManager.getInstance().init(context).bindWithDevice(watch);
        SmaWatch.login(true);
        // Clearing the sent log means the assertions see only what this test's sync sends.
        SmaWatch.clearSent();

        mServers = StubServers.start(0);
        HWeatherManager.getInstance().init(context);
        HWeatherManager.getInstance().resetSyncTime();
    }

    @After
    public void tearDown() {
        StubServers.stop();
        // Both the servers and the static location error set by the test are cleared, so neither
        // carries into other tests.
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void skipsWhenTheLocationReportsAnError() throws Exception {
        // a report with an error carries no position (0,0); weather is set there too, so only the
        // error check keeps it off the watch
        mServers.weather().setNow("0.0,0.0", "{tmp:30, cond_code:100, pcpn:0, vis:10, wind_spd:5, hum:50}");
        mServers.weather().setForecast("0.0,0.0", "[{tmp_max:31, tmp_min:25, cond_code_d:100, uv_index:9}]");
        // The location double now answers with this error code and message instead of a fix.
        AMapLocationClient.setError(12, "location permission denied");

        HWeatherManager.getInstance().handleSyncWeather();
        // The sync passes between background threads and the main looper, so sleeping and idling
        // twice gives each hop a chance to run before checking.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // Neither of the two commands appears in the sent log.
        assertNull(SmaWatch.last(2, 0x49));
        assertNull(SmaWatch.last(2, 0x4b));
    }
}
