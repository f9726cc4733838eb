package com.valrevia.sma_new.net;

import com.valrevia.sma_new.net.weather.WeatherService;
import com.valrevia.sma_new.net.weather.entity.Forecast;
import com.valrevia.sma_new.net.weather.entity.Weather;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServers;

import static org.junit.Assert.assertEquals;

/** The weather for a location, fetched and parsed as HWeatherManager does it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    @After
    public void tearDown() {
        StubServers.stop();
    }

    @Test
    public void weatherAndForecastForALocation() throws Exception {
        StubServers server = StubServers.start(0);
        server.weather().setNow("116.40,39.90", "{tmp:21, cond_code:101, pcpn:0.5, vis:10, wind_spd:12, hum:40}");
        server.weather().setForecast("116.40,39.90",
                "[{tmp_max:25, tmp_min:15, cond_code_d:100, uv_index:5}, {tmp_max:19, tmp_min:11, cond_code_d:305, uv_index:2}]");

        WeatherService service = MyRetrofit.getInstance().retrofit.create(WeatherService.class);
        // the app sends "longitude,latitude" of its location fix
        Weather weather = service.getWeather("116.41,39.91", "key").execute().body();
        Weather.HeWeather6Bean.NowBean now = weather.getHeWeather6().get(0).getNow();
        assertEquals(21, Integer.parseInt(now.getTmp()));
        assertEquals("101", now.getCond_code());
        assertEquals(0.5f, Float.parseFloat(now.getPcpn()), 0f);
        assertEquals("40", now.getHum());

        Forecast forecast = service.getForecast("116.41,39.91", "key").execute().body();
        List<Forecast.HeWeather6Bean.DailyForecastBean> days = forecast.getHeWeather6().get(0).getDaily_forecast();
        assertEquals(2, days.size());
        assertEquals(19, Integer.parseInt(days.get(1).getTmp_max()));
        assertEquals("305", days.get(1).getCond_code_d());
    }
}
