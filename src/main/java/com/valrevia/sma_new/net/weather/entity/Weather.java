package com.valrevia.sma_new.net.weather.entity;

import java.util.List;

/**
 * Answer of the weather service's "now" query; every value is a string as the service sends it.
 */
public class Weather {
    /**
     * The field names equal the JSON keys of the "now" answer; renaming one leaves it null after
     * parsing.
     */
    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        /**
         * Null when the answer carries no "now" block, so check it before reading any value.
         */
        private NowBean now;

        public NowBean getNow() {
            return now;
        }

        /**
         * Current weather: tmp (°C), cond_code (condition code), pcpn (precipitation, mm), vis
         * (visibility, km), wind_spd (km/h), hum (relative humidity, %).
         */
        public static class NowBean {
            private String tmp;
            private String cond_code;
            private String pcpn;
            private String vis;
            private String wind_spd;
            private String hum;

            /**
             * Numbers come as text, for example "23", and need parsing; a missing key leaves null.
             */
            public String getTmp() {
                return tmp;
            }

            public String getCond_code() {
                return cond_code;
            }

            public String getPcpn() {
                return pcpn;
            }

            public String getVis() {
                return vis;
            }

            public String getWind_spd() {
                return wind_spd;
            }

            public String getHum() {
                return hum;
            }

            /**
             * Lists every field for logging; a field added to this class must also be added here
             * to show up in logs.
             */
            @Override
            public String toString() {
                return "NowBean{" +
                        "tmp='" + tmp + '\'' +
                        ", cond_code='" + cond_code + '\'' +
                        ", pcpn='" + pcpn + '\'' +
                        ", vis='" + vis + '\'' +
                        ", wind_spd='" + wind_spd + '\'' +
                        ", hum='" + hum + '\'' +
                        '}';
            }
        }
    }
}
