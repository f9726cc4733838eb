package com.valrevia.sma_new.biz;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The weather at the phone's location is fetched, parsed and sent to a watch that shows weather. */
@RunWith(RobolectricTestRunner.class)
public class HWeatherManagerTest {

    @After
    public void tearDown() {
        StubServers.stop();
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void weatherAtTheLocationFixReachesTheWatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServers server = StubServers.start(0);
        server.weather().setNow("116.40,39.90", "{tmp:21, cond_code:101, pcpn:1.8, vis:10, wind_spd:12, hum:40}");
        server.weather().setForecast("116.40,39.90",
                "[{tmp_max:25, tmp_min:15, cond_code_d:100, uv_index:5}, {tmp_max:19, tmp_min:11, cond_code_d:104, uv_index:2}]");

        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(watch).setName(ProductManager.DEVICE_NAME_SMA_B2); // a watch with weather
        SmaManager.getInstance().init(context).bindWithDevice(watch);
        SmaWatch.login(true);
        Location fix = new Location("gps");
        fix.setLongitude(116.41);
        fix.setLatitude(39.91);
        AMapLocationClient.setLocation(fix);

        HWeatherManager.getInstance().init(context);
        HWeatherManager.getInstance().handleSyncWeather();
        for (int i = 0; i < 1000 && (SmaWatch.last(2, 0x49) == null || SmaWatch.last(2, 0x4b) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(SmaWatch.last(2, 0x49));
        SmaWeatherRealTime now = (SmaWeatherRealTime) SmaWatch.last(2, 0x49).arg(0);
        assertEquals(21, now.temperature);
        assertEquals(2, now.weatherCode);   // cloudy
        assertEquals(1, now.precipitation);
        assertEquals(12, now.windSpeed);
        assertEquals(40, now.humidity);

        @SuppressWarnings("unchecked")
        List<SmaWeatherForecast> days = (List<SmaWeatherForecast>) SmaWatch.last(2, 0x4b).arg(0);
        assertEquals(2, days.size());
        assertEquals(19, days.get(1).temH);
        assertEquals(11, days.get(1).temL);
        assertEquals(3, days.get(1).weatherCode); // overcast
        assertEquals(5, days.get(0).ultraviolet);
    }
}
