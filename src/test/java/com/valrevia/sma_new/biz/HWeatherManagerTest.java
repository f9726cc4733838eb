package com.valrevia.sma_new.biz;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.component.SmaWatch;
import com.bestmafen.smablelib.entity.SmaWeatherForecast;
import com.bestmafen.smablelib.entity.SmaWeatherRealTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: the weather at the phone's location goes to a logged-in watch that shows weather. */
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
        SmaWatch.clearSent();

        mServers = StubServers.start(0);
        mServers.weather().setNow("116.40,39.90", "{tmp:21, cond_code:101, pcpn:'1.8', vis:10, wind_spd:12, hum:40}");
        mServers.weather().setForecast("116.40,39.90", "[{tmp_max:25, tmp_min:15, cond_code_d:100, uv_index:5},"
                + "{tmp_max:22, tmp_min:14, cond_code_d:305, uv_index:2}, {tmp_max:18, tmp_min:9, cond_code_d:400, uv_index:1},"
                + "{tmp_max:20, tmp_min:10, cond_code_d:104, uv_index:3}]");
        HWeatherManager.getInstance().init(context);
        HWeatherManager.getInstance().resetSyncTime();
    }

    @After
    public void tearDown() {
        StubServers.stop();
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void writesCurrentWeatherAndThreeDayForecastForTheLocation() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(39.90);
        here.setLongitude(116.40);
        AMapLocationClient.setLocation(here);

        HWeatherManager.getInstance().handleSyncWeather();
        SmaWatch.Sent now = awaitWrite(0x49);
        SmaWatch.Sent forecast = awaitWrite(0x4b);

        SmaWeatherRealTime current = (SmaWeatherRealTime) now.arg(0);
        assertEquals(21, current.temperature);
        assertEquals(2, current.weatherCode);   // 101 cloudy
        assertEquals(1, current.precipitation); // 1.8 truncated
        assertEquals(10, current.visibility);
        assertEquals(12, current.windSpeed);
        assertEquals(40, current.humidity);
        List<?> days = (List<?>) forecast.arg(0);
        assertEquals(3, days.size());
        SmaWeatherForecast second = (SmaWeatherForecast) days.get(1);
        assertEquals(22, second.temH);
        assertEquals(14, second.temL);
        assertEquals(4, second.weatherCode);     // 305 light rain
        assertEquals(2, second.ultraviolet);
        assertEquals(8, ((SmaWeatherForecast) days.get(2)).weatherCode); // 400 snow
    }

    @Test
    public void skipsWhenTheLocationReportsAnError() throws Exception {
        // a report with an error carries no position (0,0); weather is set there too, so only the
        // error check keeps it off the watch
        mServers.weather().setNow("0.0,0.0", "{tmp:30, cond_code:100, pcpn:0, vis:10, wind_spd:5, hum:50}");
        mServers.weather().setForecast("0.0,0.0", "[{tmp_max:31, tmp_min:25, cond_code_d:100, uv_index:9}]");
        AMapLocationClient.setError(12, "location permission denied");

        HWeatherManager.getInstance().handleSyncWeather();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(SmaWatch.last(2, 0x49));
        assertNull(SmaWatch.last(2, 0x4b));
    }

    /** Runs the main thread until the watch gets write(2, key) from the HTTP answers. */
    private static SmaWatch.Sent awaitWrite(int key) throws InterruptedException {
        for (int i = 0; i < 100 && SmaWatch.last(2, key) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        SmaWatch.Sent sent = SmaWatch.last(2, key);
        assertNotNull("write(2, " + key + ")", sent);
        return sent;
    }
}
