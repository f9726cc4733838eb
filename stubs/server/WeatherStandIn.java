/*
 * Stand-in for the HeWeather s6 service of WeatherService (/s6/weather/now and
 * /s6/weather/forecast, each with location and key). It answers from the weather a run sets per
 * location, in the service's shape {"HeWeather6":[{basic, update, status, now | daily_forecast}]},
 * every value a string. A "lon,lat" location is matched to the nearest location set within half a
 * degree, as the service resolves coordinates to a city.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherStandIn {
    private final Map<String, JsonObject> mNow = new HashMap<>();
    private final Map<String, JsonArray> mForecast = new HashMap<>();

    /** Sets the current weather at a location, e.g. ("116.40,39.90", "{tmp:21, cond_code:101, hum:40}"). */
    public synchronized void setNow(String location, String json) {
        mNow.put(location.trim(), strings(new Gson().fromJson(json, JsonObject.class)));
    }

    /**
     * Sets the days of the forecast at a location, from today on, e.g.
     * ("116.40,39.90", "[{tmp_max:25, tmp_min:15, cond_code_d:100, uv_index:5}, ...]").
     */
    public synchronized void setForecast(String location, String json) {
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (JsonElement d : new Gson().fromJson(json, JsonArray.class)) {
            JsonObject o = strings(d.getAsJsonObject());
            if (!o.has("date")) {
                o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
            days.add(o);
        }
        mForecast.put(location.trim(), days);
    }

    synchronized JsonObject handle(String kind, StubServers.Request req) {
        String location = req.get("location");
        JsonObject block = new JsonObject();
        // Any non-empty key is accepted here. The service checks the key and answers "invalid key"
        // for one it does not know.
        if (req.get("key") == null || req.get("key").isEmpty()) {
            block.addProperty("status", "invalid key");
        } else if (location == null || location.trim().isEmpty() || !(kind.equals("now") || kind.equals("forecast"))) {
            block.addProperty("status", "invalid param");
        } else {
            String found = find(location.trim(), kind.equals("now") ? mNow : mForecast);
            if (found == null) {
                block.addProperty("status", "unknown location");
            } else {
                JsonObject basic = new JsonObject();
                basic.addProperty("location", found);
                String[] lonLat = found.split(",");
                if (lonLat.length == 2) {
                    basic.addProperty("lon", lonLat[0].trim());
                    basic.addProperty("lat", lonLat[1].trim());
                }
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                JsonObject update = new JsonObject();
                update.addProperty("loc", f.format(new Date()));
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                update.addProperty("utc", f.format(new Date()));
                block.add("basic", basic);
                block.add("update", update);
                block.addProperty("status", "ok");
                if (kind.equals("now")) {
                    block.add("now", mNow.get(found).deepCopy());
                } else {
                    block.add("daily_forecast", mForecast.get(found).deepCopy());
                }
            }
        }
        JsonArray list = new JsonArray();
        list.add(block);
        JsonObject answer = new JsonObject();
        answer.add("HeWeather6", list);
        return answer;
    }

    private static String find(String location, Map<String, ?> held) {
        // City names and ids match only when they equal a location set here exactly, whereas the
        // service looks them up itself.
        if (held.containsKey(location)) return location;
        double[] p = lonLat(location);
        String nearest = null;
        double best = 0.5;
        for (String l : held.keySet()) {
            double[] q = lonLat(l);
            if (p == null || q == null) continue;
            double d = Math.hypot(p[0] - q[0], p[1] - q[1]);
            if (d <= best) {
                best = d;
                nearest = l;
            }
        }
        return nearest;
    }

    private static double[] lonLat(String location) {
        String[] parts = location.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The service sends every value as a string. */
    private static JsonObject strings(JsonObject o) {
        JsonObject s = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            s.addProperty(e.getKey(), e.getValue().getAsString());
        }
        return s;
    }
}
