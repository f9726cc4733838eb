/*
 * Keeps the watch's weather current. The system time tick is checked once a minute, and on
 * quarter-hour minutes handleSyncWeather runs. That method stops unless the bound device supports
 * weather, a realtime or forecast refresh is due, the device is logged in, and a network is
 * available. It then asks for one location fix and passes the longitude and latitude to whichever
 * of the two requests is still due. Each response is turned into the watch's realtime or three-day
 * forecast structure, its time is saved in preferences, and the result is written to the device.
 * The saved times set the four- and twelve-hour refresh periods.
 */
package com.valrevia.sma_new.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaTime;
import com.bestmafen.smablelib.entity.SmaWeatherForecast;
import com.bestmafen.smablelib.entity.SmaWeatherRealTime;
import com.valrevia.sma_new.net.MyRetrofit;
import com.valrevia.sma_new.net.weather.WeatherService;
import com.valrevia.sma_new.net.weather.entity.Forecast;
import com.valrevia.sma_new.net.weather.entity.Weather;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HWeatherManager {

    private static final String HWEATHER_KEY = "YOUR_HEWEATHER_KEY";
    /**
     * Preference keys holding the time, in milliseconds, of the last successful realtime and
     * forecast sync.
     */
    private static final String LAST_WEATHER = "hweather_last_weather";
    private static final String LAST_FORECAST = "hweather_last_forecast";

    /**
     * Minimum gap before realtime weather is fetched again; forecasts wait twelve hours.
     */
    private static final long WEATHER_PERIOD = TimeUnit.HOURS.toMillis(4);
    private static final long FORECAST_PERIOD = TimeUnit.HOURS.toMillis(12);

    private Context mContext;
    private SmaManager mSmaManager;

    private HWeatherManager() {
    }

    public static HWeatherManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Must be called before any sync. The tick receiver stays registered for as long as the
     * application context lives.
     */
    public void init(Context context) {
        this.mSmaManager = SmaManager.getInstance();
        this.mContext = context.getApplicationContext();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 每15分钟同步一次
                if (Calendar.getInstance().get(Calendar.MINUTE) % 15 == 0)
                    handleSyncWeather();
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public void handleSyncWeather() {
        L.v("handleSyncWeather");

        if (!ProductManager.isSupportWeather(mSmaManager.getSavedName())) {
            return;
        }

        // Checked before locating so that no fix is requested when nothing is due. The same checks
        // run again after the fix to choose which requests to send.
        if (!(needSyncWeather() || needSyncForecast())) {
            return;
        }

        if (!mSmaManager.isLoggedIn()) {
            return;
        }

        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            return;
        }

        L.v("handleSyncWeather -> startLocation");
        new GdLocationClient(mContext, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    L.v("handleSyncWeather onLocationChanged -> " + aMapLocation.toString());
                    // The weather service gets longitude first, then latitude, as one
                    // comma-separated string.
                    String location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
                    if (needSyncWeather()) {
                        L.v("handleSyncWeather onLocationChanged -> syncWeather ");
                        syncWeather(location);
                    }
                    if (needSyncForecast()) {
                        L.v("handleSyncWeather onLocationChanged -> syncForecast ");
                        syncForecast(location);
                    }
                } else {
                    L.e("handleSyncWeather onLocationChanged -> code:" + aMapLocation.getErrorCode()
                            + ", info:" + aMapLocation.getErrorInfo());
                }
            }
        }).startLocation();
    }

    /**
     * With the stamps removed, both checks read the default 0. The next handleSyncWeather call
     * then fetches both, provided its other checks pass.
     */
    public void resetSyncTime() {
        PreferenceHelper.remove(mContext, LAST_WEATHER);
        PreferenceHelper.remove(mContext, LAST_FORECAST);
    }

    private void syncWeather(String location) {
        WeatherService weatherService = MyRetrofit.getInstance().retrofit.create(WeatherService.class);
        Call<Weather> weatherCall = weatherService.getWeather(location, HWEATHER_KEY);
        weatherCall.enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Call<Weather> call, Response<Weather> response) {
                // The device may have logged out while the request was in flight; if so, nothing
                // is written or stamped. Only the first result and its current conditions are
                // used.
                if (!mSmaManager.isLoggedIn()) return;

                Weather weather = response.body();
                if (weather == null) return;

                List<Weather.HeWeather6Bean> heWeather6 = weather.getHeWeather6();
                if (heWeather6 == null
                        || heWeather6.size() < 1) return;

                Weather.HeWeather6Bean weather0 = heWeather6.get(0);
                Weather.HeWeather6Bean.NowBean now = weather0.getNow();

                if (now == null) {
                    return;
                }

                L.d("syncWeather -> " + now.toString());

                SmaWeatherRealTime smaWeatherRealTime = new SmaWeatherRealTime();
                smaWeatherRealTime.time = new SmaTime();
                try {
                    // Each field falls back to 0 when it is missing or cannot be parsed.
                    // Precipitation is parsed as a float and cut to an integer, so "0.7" gives 0.
                    // Visibility, wind speed and humidity must be whole numbers, so "2.5" gives 0.
                    smaWeatherRealTime.temperature = Integer.parseInt(now.getTmp());
                } catch (Exception e) {
                    smaWeatherRealTime.temperature = Integer.parseInt("0");
                }

                smaWeatherRealTime.weatherCode = transformWeatherCode(now.getCond_code());

                try {
                    smaWeatherRealTime.precipitation = (int) Float.parseFloat(now.getPcpn());
                } catch (Exception e) {
                    smaWeatherRealTime.precipitation = (int) Float.parseFloat("0");
                }
                try {
                    smaWeatherRealTime.visibility = Integer.parseInt(now.getVis());
                } catch (Exception e) {
                    smaWeatherRealTime.visibility = Integer.parseInt("0");
                }
                try {
                    smaWeatherRealTime.windSpeed = Integer.parseInt(now.getWind_spd());
                } catch (Exception e) {
                    smaWeatherRealTime.windSpeed = Integer.parseInt("0");
                }
                try {
                    smaWeatherRealTime.humidity = Integer.parseInt(now.getHum());
                } catch (Exception e) {
                    smaWeatherRealTime.humidity = Integer.parseInt("0");
                }

                // The time is stored only after a usable response. A failed or empty request
                // leaves the stamp as it was, and it is tried again on a later quarter-hour tick.
                PreferenceHelper.put(mContext, LAST_WEATHER, System.currentTimeMillis());
                mSmaManager.write((byte) 2, (byte) 0x49, smaWeatherRealTime);
            }

            @Override
            public void onFailure(Call<Weather> call, Throwable t) {
                L.e(t.getMessage());
            }
        });
    }

    private void syncForecast(String location) {
        WeatherService weatherService = MyRetrofit.getInstance().retrofit.create(WeatherService.class);
        Call<Forecast> weatherCall = weatherService.getForecast(location, HWEATHER_KEY);
        weatherCall.enqueue(new Callback<Forecast>() {
            @Override
            public void onResponse(Call<Forecast> call, Response<Forecast> response) {
                if (!mSmaManager.isLoggedIn()) return;

                Forecast forecast = response.body();
                if (forecast == null) return;

                List<Forecast.HeWeather6Bean> heWeather6 = forecast.getHeWeather6();
                if (heWeather6 == null || heWeather6.isEmpty()) return;

                Forecast.HeWeather6Bean forecast0 = heWeather6.get(0);

                List<Forecast.HeWeather6Bean.DailyForecastBean> daily_forecast = forecast0.getDaily_forecast();
                if (daily_forecast == null || daily_forecast.isEmpty()) return;

                L.d("syncForecast -> " + daily_forecast.toString());

                List<SmaWeatherForecast> weatherForecasts = new ArrayList<>();
                for (Forecast.HeWeather6Bean.DailyForecastBean forecastBean : daily_forecast) {
                    SmaWeatherForecast smaWeatherForecast = new SmaWeatherForecast();
                    try {
                        smaWeatherForecast.temH = Integer.parseInt(forecastBean.getTmp_max());
                    } catch (Exception e) {
                        smaWeatherForecast.temH = Integer.parseInt("0");
                    }

                    try {
                        smaWeatherForecast.temL = Integer.parseInt(forecastBean.getTmp_min());
                    } catch (Exception e) {
                        smaWeatherForecast.temL = Integer.parseInt("0");
                    }

                    smaWeatherForecast.weatherCode = transformWeatherCode(forecastBean.getCond_code_d());

                    try {
                        smaWeatherForecast.ultraviolet = Integer.parseInt(forecastBean.getUv_index());
                    } catch (Exception e) {
                        smaWeatherForecast.ultraviolet = Integer.parseInt("0");
                    }
                    weatherForecasts.add(smaWeatherForecast);

                    // At most the first three days are kept; a shorter list is sent as it is.
                    if (weatherForecasts.size() == 3) {
                        break;
                    }
                }

                PreferenceHelper.put(mContext, LAST_FORECAST, System.currentTimeMillis());
                mSmaManager.write((byte) 2, (byte) 0x4b, weatherForecasts);
            }

            @Override
            public void onFailure(Call<Forecast> call, Throwable t) {
                L.e(t.getMessage());
            }
        });
    }

    /**
     * The gap must be strictly greater than the period. With a sync at 10:00, the 14:00 tick sees
     * exactly four hours and skips, and the 14:15 tick syncs. A missing stamp reads as 0, so the
     * first check always syncs.
     */
    private boolean needSyncWeather() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastSyncTime = (long) PreferenceHelper.get(mContext, LAST_WEATHER, 0L);
        return currentTimeMillis - lastSyncTime > WEATHER_PERIOD;
    }

    private boolean needSyncForecast() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastSyncTime = (long) PreferenceHelper.get(mContext, LAST_FORECAST, 0L);
        return currentTimeMillis - lastSyncTime > FORECAST_PERIOD;
    }

    // 将和风天气代码转换为设备天气代码，未知代码返回-1
    private static int transformWeatherCode(String coded) {
        // A missing or non-numeric code gives -1, as do numeric codes missing from the table.
        int code;
        try {
            code = Integer.parseInt(coded);
        } catch (NumberFormatException e) {
            return -1;
        }
        // The device code mostly follows the hundreds group. The exceptions are thunder codes 302
        // to 304, which give 6 rather than the rain value 4, and the 5xx group, which splits into
        // mist, fog and haze (9) and sand and dust (10).
        switch (code) {
            case 100:// 晴
                return 1;
            case 101: // 多云
            case 102: // 少云
            case 103: // 晴间多云
                return 2;
            case 104: // 阴
                return 3;
            case 200: // 有风
            case 202: // 微风
            case 203: // 和风
            case 204: // 清风
            case 205: // 强风／劲风
            case 206: // 疾风
            case 207: // 大风
            case 208: // 烈风
            case 209: // 风暴
            case 210: // 狂爆风
            case 211: // 飓风
            case 212: // 龙卷风
            case 213: // 热带风暴
                return 7;
            case 300: // 阵雨
            case 301: // 强阵雨
            case 305: // 小雨
            case 306: // 中雨
            case 307: // 大雨
            case 308: // 极端降雨
            case 309: // 毛毛雨／细雨
            case 310: // 暴雨
            case 311: // 大暴雨
            case 312: // 特大暴雨
            case 313: // 冻雨
                return 4;
            case 302: // 雷阵雨
            case 303: // 强雷阵雨
            case 304: // 雷阵雨并伴有冰雹
                return 6;
            case 400: // 雪
            case 401: // 小雪
            case 402: // 中雪
            case 403: // 大雪
            case 404: // 雨夹雪
            case 405: // 雨雪天气
            case 406: // 阵雨夹雪
            case 407: // 阵雪
                return 8;
            case 500: // 薄雾
            case 501: // 雾
            case 502: // 霾
                return 9;
            case 503: // 扬沙
            case 504: // 浮尘
            case 507: // 沙尘暴
            case 508: // 强沙尘暴
                return 10;
        }
        return -1;
    }

    private static class SingletonHolder {
        /**
         * The instance is created when this holder class is first loaded, on the first getInstance
         * call.
         */
        private static final HWeatherManager sInstance = new HWeatherManager();
    }
}
