/*
 * Stand-in for the app's own HTTP API (ComInterface under /api/v1/) and the files its answers
 * point to (/files/...). It keeps accounts (passwords, tokens, one mailed verification code per
 * account), each user's uploaded data, WeChat MAC records and feedback, and answers firmware,
 * fix-list, watch-face and app-update queries from its catalogue (stubs/server/catalogue.json plus
 * entries a run adds). Every answer is the envelope {code, msg, result} the callers read.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppApiStandIn {
    // Result codes the app's callers test for.
    public static final int OK = 1;
    public static final int TOKEN_INVALID = 3;
    public static final int WRONG_PASSWORD = 1002;
    public static final int ACCOUNT_EXISTS = 1003;
    public static final int NO_ACCOUNT = 1004;
    public static final int NO_DATA = 1011;
    public static final int WRONG_CODE = 1018;
    public static final int NO_DEVICE = 1024;
    public static final int BAD_PARAMS = 1025;

    /** Api.getSign's salt: a request's sign is SHA1(MD5("/api/v1/" + action) + salt), in hex. */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** The record lists of ServerData, merged on upload and filtered by month on download. */
    private static final String[] RECORD_LISTS = {"sport_list", "sleep_list", "heart_rate_list",
            "blood_pressure_list", "cycling_list", "tracker_list", "exercise_list"};
    private static final String[] SETTINGS = {"sedentary_set", "heart_rate_set", "alarm_list"};

    private final String mUrl;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Account> mAccounts = new HashMap<>();   // by user name
    private final Map<Integer, Account> mById = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();        // user name -> mailed code
    private final Map<String, String> mMacs = new HashMap<>();         // mac -> "user_id,device_name"
    private final List<String[]> mFeedback = new ArrayList<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Map<String, List<JsonObject>> mCatalogue = new HashMap<>();
    private int mNextId = 1;

    private static class Account {
        String userName;
        String passwordHash;
        String token;
        final JsonObject profile = new JsonObject();   // the User bean's fields
        final Map<String, Map<String, JsonObject>> records = new HashMap<>();
        final JsonObject settings = new JsonObject();
    }

    AppApiStandIn(String url) {
        mUrl = url;
        File file = new File(System.getProperty("user.dir"), "stubs/server/catalogue.json");
        if (file.isFile()) {
            try {
                JsonObject catalogue = JsonParser.parseString(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> kind : catalogue.entrySet()) {
                    if (kind.getKey().equals("files")) {
                        for (Map.Entry<String, JsonElement> f : kind.getValue().getAsJsonObject().entrySet()) {
                            String content = f.getValue().getAsString();   // text, or "base64:" bytes
                            addFile(f.getKey(), content.startsWith("base64:")
                                    ? Base64.getDecoder().decode(content.substring(7))
                                    : content.getBytes(StandardCharsets.UTF_8));
                        }
                    } else {
                        for (JsonElement entry : kind.getValue().getAsJsonArray()) {
                            add(kind.getKey(), entry.getAsJsonObject());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("catalogue " + file, e);
            }
        }
    }

    // ---- what a run uses --------------------------------------------------------------------

    /** The verification code last mailed to an account (by user/getVerify), or null. */
    public synchronized String issuedCode(String userName) {
        return mCodes.get(userName);
    }

    /** Ends an account's session: its token no longer passes (code 3) until it logs in again. */
    public synchronized void expireToken(String userName) {
        Account a = mAccounts.get(userName);
        if (a != null) a.token = null;
    }

    /** Adds a firmware/choose entry: device_type, manufacturer_name, device_name, version, firmware_url. */
    public void addFirmware(String json) {
        add("firmware", parse(json));
    }

    /** Adds a firmware/fix_list entry (FirmwareFixData fields; distributor_id selects it). */
    public void addFixEntry(String json) {
        add("fix_list", parse(json));
    }

    /** Adds a watchFace/lists entry: distributor_id, type, watch_id, watch_face_name, author, image_url, file_url. */
    public void addWatchFace(String json) {
        add("watch_faces", parse(json));
    }

    /** Adds an app/getAppUpdate entry: app_id, type, version_code, version_name, url. */
    public void addAppUpdate(String json) {
        add("app_updates", parse(json));
    }

    /** Serves bytes at /files/path; returns the file's URL (what catalogue "files/path" urls become). */
    public synchronized String addFile(String path, byte[] bytes) {
        mFiles.put(path, bytes);
        return mUrl + "/files/" + path;
    }

    /** Feedback received, each {content, contact_information}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(mFeedback);
    }

    synchronized byte[] file(String path) {
        return mFiles.get(path);
    }

    private synchronized void add(String kind, JsonObject entry) {
        List<JsonObject> list = mCatalogue.get(kind);
        if (list == null) mCatalogue.put(kind, list = new ArrayList<>());
        list.add(entry);
    }

    private static JsonObject parse(String json) {
        return new Gson().fromJson(json, JsonObject.class);   // lenient: 'quotes' and bare names pass
    }

    // ---- the API ----------------------------------------------------------------------------

    synchronized Map<String, Object> handle(String action, StubServers.Request req) {
        switch (action) {
            case "user/getVerify":     return getVerify(action, req);
            case "user/register":      return register(action, req);
            case "user/login":         return login(action, req);
            case "user/exist":         return exist(action, req);
            case "user/resetPassword": return resetPassword(action, req);
            case "user/changePassword":return changePassword(req);
            case "user/update":        return update(req);
            case "user/attribute":     return attribute(req);
            case "user/country":       return country(req);
            case "user/delete":        return delete(req);
            case "user/third_exist":   return thirdExist(action, req);
            case "user/loginThird":    return loginThird(action, req);
            case "data/upload_data":   return uploadData(req);
            case "data/download_data": return downloadData(req);
            case "data/wx_sync_mac_is_exist": return macIsExist(req);
            case "data/wx_sync_mac_create":   return macCreate(req);
            case "firmware/choose":    return firmwareChoose(req);
            case "firmware/fix_list":  return fixList(req);
            case "watchFace/lists":    return watchFaces(req);
            case "app/getAppUpdate":   return appUpdate(req);
            case "CustomerFeedback/create": return feedback(req);
            default:                   return answer(BAD_PARAMS, "no such action " + action, null);
        }
    }

    private Map<String, Object> getVerify(String action, StubServers.Request req) {
        String name = req.get("user_name");
        if (!signed(action, req) || empty(name)) return badParams();
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(name, code);   // "mailed": a run reads it with issuedCode
        return answer(OK, "verification code sent", null);
    }

    private Map<String, Object> register(String action, StubServers.Request req) {
        String name = req.get("user_name");
        String password = req.get("password");
        if (!signed(action, req) || empty(name) || empty(password)) return badParams();
        if (mAccounts.containsKey(name)) return answer(ACCOUNT_EXISTS, "account exists", null);
        if (!useCode(name, req.get("verify_code"))) return answer(WRONG_CODE, "wrong verification code", null);
        Account a = newAccount(name, req.get("distributor_id"));
        a.passwordHash = hash(password);
        a.profile.addProperty(name.contains("@") ? "email" : "phone", name);
        return answer(OK, "registered", null);
    }

    private Map<String, Object> login(String action, StubServers.Request req) {
        if (!signed(action, req)) return badParams();
        Account a = mAccounts.get(req.get("user_name"));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (a.passwordHash == null || !a.passwordHash.equals(hash(req.get("password")))) {
            return answer(WRONG_PASSWORD, "wrong password", null);
        }
        return answer(OK, "logged in", user(startSession(a)));
    }

    private Map<String, Object> exist(String action, StubServers.Request req) {
        String name = req.get("user_name");
        if (!signed(action, req) || empty(name)) return badParams();
        return answer(OK, "", mAccounts.containsKey(name));
    }

    private Map<String, Object> resetPassword(String action, StubServers.Request req) {
        String name = req.get("user_name");
        String password = req.get("password");
        if (!signed(action, req) || empty(name) || empty(password)) return badParams();
        Account a = mAccounts.get(name);
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!useCode(name, req.get("verify_code"))) return answer(WRONG_CODE, "wrong verification code", null);
        a.passwordHash = hash(password);
        a.token = null;   // sessions end with the old password
        return answer(OK, "password reset", null);
    }

    private Map<String, Object> changePassword(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        if (empty(req.get("new_password"))) return badParams();
        if (a.passwordHash == null || !a.passwordHash.equals(hash(req.get("password")))) {
            return answer(WRONG_PASSWORD, "wrong password", null);
        }
        a.passwordHash = hash(req.get("new_password"));
        return answer(OK, "password changed", null);
    }

    /** Multipart: the User fields as text parts ("null" = not given) and an optional "avatar" file. */
    private Map<String, Object> update(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        for (String field : new String[]{"nick_name", "avatar_url", "birthday", "country", "group"}) {
            String v = req.get(field);
            if (v != null && !v.equals("null")) a.profile.addProperty(field, v);
        }
        for (String field : new String[]{"age", "gender", "goal", "unit"}) {
            String v = req.get(field);
            if (v != null && !v.equals("null")) a.profile.addProperty(field, toInt(v));
        }
        for (String field : new String[]{"height", "weight"}) {
            String v = req.get(field);
            if (v != null && !v.equals("null")) a.profile.addProperty(field, Float.parseFloat(v));
        }
        StubServers.Part avatar = req.parts.get("avatar");
        if (avatar != null) {
            String name = avatar.fileName.replaceAll("[^\\w.-]", "_");
            a.profile.addProperty("avatar_url", addFile("avatar/" + id(a) + "/" + name, avatar.bytes));
        }
        return answer(OK, "saved", user(a));
    }

    private Map<String, Object> attribute(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        return answer(OK, "", user(a));
    }

    private Map<String, Object> country(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        if (empty(req.get("country"))) return badParams();
        a.profile.addProperty("country", req.get("country"));
        return answer(OK, "saved", null);
    }

    private Map<String, Object> delete(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("user_id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        mById.remove(id(a));
        mAccounts.remove(a.userName);
        mCodes.remove(a.userName);
        mMacs.values().removeIf(v -> v.startsWith(id(a) + ","));
        return answer(OK, "deleted", null);
    }

    private Map<String, Object> thirdExist(String action, StubServers.Request req) {
        if (!signed(action, req) || empty(req.get("open_id")) || empty(req.get("platform"))) return badParams();
        return answer(OK, "", mAccounts.containsKey(thirdName(req)));
    }

    /** Signs a third-party account in, creating it with the profile sent on its first login. */
    private Map<String, Object> loginThird(String action, StubServers.Request req) {
        if (!signed(action, req) || empty(req.get("open_id")) || empty(req.get("access_token"))
                || empty(req.get("platform"))) {
            return badParams();
        }
        Account a = mAccounts.get(thirdName(req));
        if (a == null) {
            a = newAccount(thirdName(req), req.get("distributor_id"));
            for (String field : new String[]{"nick_name", "email", "avatar_url"}) {
                if (!empty(req.get(field))) a.profile.addProperty(field, req.get(field));
            }
        }
        return answer(OK, "logged in", user(startSession(a)));
    }

    /** Multipart: user_id, token and the ServerData JSON file "cache_data"; records merge by time. */
    private Map<String, Object> uploadData(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("user_id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        StubServers.Part file = req.parts.get("cache_data");
        if (file == null) return badParams();
        JsonObject data = JsonParser.parseString(new String(file.bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String setting : SETTINGS) {
            if (data.has(setting) && !data.get(setting).isJsonNull()) a.settings.add(setting, data.get(setting));
        }
        int rows = 0;
        for (String list : RECORD_LISTS) {
            if (!data.has(list) || !data.get(list).isJsonArray()) continue;
            Map<String, JsonObject> kept = a.records.get(list);
            if (kept == null) a.records.put(list, kept = new LinkedHashMap<>());
            for (JsonElement row : data.getAsJsonArray(list)) {
                JsonObject r = row.getAsJsonObject();
                kept.put(r.has("time") ? "t" + r.get("time") : "s" + r.get("start") + "/" + r.get("end"), r);
                rows++;
            }
        }
        return rows == 0 ? answer(NO_DATA, "no records to store", null) : answer(OK, rows + " records stored", null);
    }

    /** download_month 1..5: records of the last that many months; 0 (or 6 and over): all of them. */
    private Map<String, Object> downloadData(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("user_id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        int months = toInt(req.get("download_month"));
        Calendar cutoff = Calendar.getInstance();
        cutoff.add(Calendar.MONTH, -months);
        long from = months <= 0 || months >= 6 ? Long.MIN_VALUE : cutoff.getTimeInMillis();
        JsonObject result = new JsonObject();
        for (String list : RECORD_LISTS) {
            JsonArray rows = new JsonArray();
            Map<String, JsonObject> kept = a.records.get(list);
            if (kept != null) {
                for (JsonObject r : kept.values()) {
                    long t = (r.has("time") ? r.get("time") : r.get("start")).getAsLong();
                    if ((t < 100000000000L ? t * 1000 : t) >= from) rows.add(r);   // seconds or ms
                }
            }
            result.add(list, rows);
        }
        for (Map.Entry<String, JsonElement> setting : a.settings.entrySet()) {
            result.add(setting.getKey(), setting.getValue());
        }
        return answer(OK, "", result);
    }

    private Map<String, Object> macIsExist(StubServers.Request req) {
        if (sessionOf(req.get("token")) == null) return tokenInvalid();
        if (empty(req.get("mac"))) return badParams();
        return answer(OK, "", mMacs.containsKey(req.get("mac").toUpperCase()));
    }

    private Map<String, Object> macCreate(StubServers.Request req) {
        Account a = mById.get(toInt(req.get("user_id")));
        if (a == null) return answer(NO_ACCOUNT, "no such account", null);
        if (!tokenOf(a, req)) return tokenInvalid();
        String mac = req.get("mac");
        if (empty(mac)) return badParams();
        boolean valid = mac.replace(":", "").matches("[0-9A-Fa-f]{12}");
        if (valid) mMacs.put(mac.toUpperCase(), id(a) + "," + req.get("device_name"));
        return answer(OK, valid ? "recorded" : "not a MAC address", valid);
    }

    /** The highest version for the device_type and manufacturer_name (the firmware flag) sent. */
    private Map<String, Object> firmwareChoose(StubServers.Request req) {
        JsonObject latest = null;
        for (JsonObject f : catalogue("firmware")) {
            if (text(f, "device_type").equals(req.get("device_type"))
                    && text(f, "manufacturer_name").equalsIgnoreCase(String.valueOf(req.get("manufacturer_name")))
                    && (latest == null || compareVersions(text(f, "version"), text(latest, "version")) > 0)) {
                latest = f;
            }
        }
        return latest == null ? answer(NO_DEVICE, "no firmware for this device", null)
                : answer(OK, "", withUrls(latest));
    }

    private Map<String, Object> fixList(StubServers.Request req) {
        JsonArray result = new JsonArray();
        for (JsonObject f : catalogue("fix_list")) {
            if (text(f, "distributor_id").equals(req.get("distributor_id"))) result.add(withUrls(f));
        }
        return answer(OK, "", result);
    }

    /** Entries of the distributor_id and type sent, page page_no (from 0) of page_count entries. */
    private Map<String, Object> watchFaces(StubServers.Request req) {
        int count = Math.max(1, toInt(req.get("page_count")));
        int skip = toInt(req.get("page_no")) * count;
        JsonArray result = new JsonArray();
        for (JsonObject f : catalogue("watch_faces")) {
            if (text(f, "distributor_id").equals(req.get("distributor_id")) && text(f, "type").equals(req.get("type"))
                    && skip-- <= 0 && result.size() < count) {
                result.add(withUrls(f));
            }
        }
        return answer(OK, "", result);
    }

    /** The highest version_code for the app_id and type (system/language) sent; null when none. */
    private Map<String, Object> appUpdate(StubServers.Request req) {
        JsonObject latest = null;
        for (JsonObject u : catalogue("app_updates")) {
            if (text(u, "app_id").equals(req.get("app_id")) && text(u, "type").equals(req.get("type"))
                    && (latest == null || u.get("version_code").getAsInt() > latest.get("version_code").getAsInt())) {
                latest = u;
            }
        }
        return answer(OK, "", latest == null ? null : withUrls(latest));
    }

    private Map<String, Object> feedback(StubServers.Request req) {
        if (empty(req.get("content"))) return badParams();
        mFeedback.add(new String[]{req.get("content"), req.get("contact_information")});
        return answer(OK, "thanks", null);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static Map<String, Object> answer(int code, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> badParams() {
        return answer(BAD_PARAMS, "missing or unsigned parameters", null);
    }

    private static Map<String, Object> tokenInvalid() {
        return answer(TOKEN_INVALID, "token expired", null);
    }

    private Account newAccount(String name, String distributorId) {
        Account a = new Account();
        a.userName = name;
        a.profile.addProperty("id", mNextId++);
        a.profile.addProperty("distributor_id", toInt(distributorId));
        for (String field : new String[]{"age", "gender", "goal", "unit", "height", "weight"}) {
            a.profile.addProperty(field, 0);
        }
        mAccounts.put(name, a);
        mById.put(id(a), a);
        return a;
    }

    private Account startSession(Account a) {
        a.token = new BigInteger(128, mRandom).toString(16);
        return a;
    }

    /** The User bean: profile fields and the session token. */
    private static JsonObject user(Account a) {
        JsonObject u = a.profile.deepCopy();
        u.addProperty("token", a.token);
        return u;
    }

    private static int id(Account a) {
        return a.profile.get("id").getAsInt();
    }

    private static boolean tokenOf(Account a, StubServers.Request req) {
        return a.token != null && a.token.equals(req.get("token"));
    }

    private Account sessionOf(String token) {
        for (Account a : mAccounts.values()) {
            if (a.token != null && a.token.equals(token)) return a;
        }
        return null;
    }

    private boolean useCode(String name, String code) {
        String issued = mCodes.get(name);
        if (issued == null || !issued.equals(code)) return false;
        mCodes.remove(name);
        return true;
    }

    private static String thirdName(StubServers.Request req) {
        return "third:" + req.get("platform") + ":" + req.get("open_id");
    }

    private static boolean signed(String action, StubServers.Request req) {
        String sign = req.get("sign");
        return sign != null && sign.equalsIgnoreCase(hex("SHA-1", hex("MD5", "/api/v1/" + action) + SIGN_SALT));
    }

    private static String hash(String password) {
        return password == null ? null : hex("SHA-256", password);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized List<JsonObject> catalogue(String kind) {
        List<JsonObject> list = mCatalogue.get(kind);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** A copy whose relative "...url" fields ("files/x.bin") point at this server. */
    private JsonObject withUrls(JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        for (Map.Entry<String, JsonElement> e : entry.entrySet()) {
            if (e.getKey().endsWith("url") && e.getValue().isJsonPrimitive()
                    && !e.getValue().getAsString().contains("://")) {
                copy.add(e.getKey(), new JsonPrimitive(mUrl + "/" + e.getValue().getAsString()));
            }
        }
        return copy;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
