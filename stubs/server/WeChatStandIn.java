/*
 * Stand-in for the WeChat device API calls of UploadAddress2WXManager: cgi-bin/token (an access
 * token for an appid and secret), device/getqrcode (a new device id for a product) and
 * device/authorize_device (registers the MACs of devices it issued ids to). Errors come back as
 * {"errcode":..,"errmsg":..} the way the service reports them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the access tokens, device ids and authorized MACs it issues in memory, so a run can ask
 * isAuthorized() which MACs the app registered. Every call except cgi-bin/token needs a token that
 * this instance issued.
 */
public class WeChatStandIn {
    private final SecureRandom mRandom = new SecureRandom();
    private final Set<String> mTokens = new HashSet<>();
    private final Map<String, String> mDevices = new HashMap<>();      // device id -> product id
    private final Map<String, String> mAuthorized = new HashMap<>();   // device id -> mac

    /** Whether a MAC (with or without colons) has been authorized for some device. */
    public synchronized boolean isAuthorized(String mac) {
        return mAuthorized.containsValue(mac.replace(":", "").toUpperCase());
    }

    synchronized JsonObject handle(String call, StubServers.Request req) {
        if (call.equals("cgi-bin/token")) {
            if (!"client_credential".equals(req.get("grant_type"))) return error(40002, "invalid grant_type");
            if (empty(req.get("appid"))) return error(41002, "appid missing");
            if (empty(req.get("secret"))) return error(41004, "appsecret missing");
            // Tokens are never removed, so each one stays valid for the whole run whatever
            // expires_in says. The service instead lets a token lapse after that many seconds.
            String token = new BigInteger(160, mRandom).toString(36);
            mTokens.add(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 7200);
            return answer;
        }
        if (!mTokens.contains(req.get("access_token"))) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        if (call.equals("device/getqrcode")) {
            String product = req.get("product_id");
            if (empty(product)) return error(44002, "product_id missing");
            String id = "dev_" + product + "_" + (mDevices.size() + 1);
            mDevices.put(id, product);
            JsonObject answer = new JsonObject();
            answer.add("base_resp", error(0, "ok"));
            answer.addProperty("deviceid", id);
            answer.addProperty("qrticket", new BigInteger(120, mRandom).toString(36));
            return answer;
        }
        if (call.equals("device/authorize_device")) {
            JsonObject body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray list = body.has("device_list") ? body.getAsJsonArray("device_list") : new JsonArray();
            String num = body.has("device_num") ? body.get("device_num").getAsString() : "";
            if (!String.valueOf(list.size()).equals(num)) {
                return error(44002, "device_num does not match device_list");
            }
            JsonArray resp = new JsonArray();
            for (JsonElement e : list) {
                JsonObject device = e.getAsJsonObject();
                String id = device.has("id") ? device.get("id").getAsString() : "";
                String mac = device.has("mac") ? device.get("mac").getAsString().toUpperCase() : "";
                JsonObject r = new JsonObject();
                JsonObject base = new JsonObject();
                base.addProperty("device_type", mDevices.get(id));
                base.addProperty("device_id", id);
                r.add("base_info", base);
                if (!mDevices.containsKey(id)) {
                    r.addProperty("errcode", 100002);
                    r.addProperty("errmsg", "unknown device id");
                } else if (!mac.matches("[0-9A-F]{12}")) {
                    r.addProperty("errcode", 100003);
                    r.addProperty("errmsg", "invalid mac");
                } else {
                    mAuthorized.put(id, mac);
                    r.addProperty("errcode", 0);
                    r.addProperty("errmsg", "ok");
                }
                resp.add(r);
            }
            JsonObject answer = new JsonObject();
            answer.add("resp", resp);
            return answer;
        }
        return error(40066, "invalid url");
    }

    private static JsonObject error(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("errcode", code);
        e.addProperty("errmsg", msg);
        return e;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
