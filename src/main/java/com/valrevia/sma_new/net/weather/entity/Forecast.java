package com.valrevia.sma_new.net.weather.entity;

import java.util.List;

/**
 * Answer of the weather service's "forecast" query; every value is a string as the service sends
 * it.
 */
public class Forecast {
    /**
     * The field names equal the JSON keys the service sends and have no setters, so name-based
     * parsing is the only thing that fills them; renaming a field drops its value.
     */
    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        /**
         * Null when the answer has no "daily_forecast" key.
         */
        private List<DailyForecastBean> daily_forecast;

        public List<DailyForecastBean> getDaily_forecast() {
            return daily_forecast;
        }

        /**
         * One day: tmp_max and tmp_min (°C), cond_code_d (daytime condition code), uv_index.
         */
        public static class DailyForecastBean {
            private String tmp_max;
            private String tmp_min;
            private String cond_code_d;
            private String uv_index;

            /**
             * Strings as sent: parse before comparing or doing arithmetic, and expect null when a
             * key is absent.
             */
            public String getTmp_max() {
                return tmp_max;
            }

            public String getTmp_min() {
                return tmp_min;
            }

            public String getCond_code_d() {
                return cond_code_d;
            }

            public String getUv_index() {
                return uv_index;
            }
        }
    }
}
