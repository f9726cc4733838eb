/*
 * Declares Retrofit calls for current weather and forecast, both sending location and key as query
 * parameters. Each @GET carries an absolute URL, which Retrofit uses in place of the base URL.
 */
package com.valrevia.sma_new.net.weather;

import com.valrevia.sma_new.net.weather.entity.Forecast;
import com.valrevia.sma_new.net.weather.entity.Weather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {

    @GET("https://ap1-api.heweather.net/s6/weather/now")
    Call<Weather> getWeather(@Query("location") String location, @Query("key") String key);

    @GET("https://ap1-api.heweather.net/s6/weather/forecast")
    Call<Forecast> getForecast(@Query("location") String location, @Query("key") String key);
}
