// Stand-in for the watch SDK (com.bestmafen.smablelib): the watch's side, for a run to play.
package com.bestmafen.smablelib.component;

import android.bluetooth.BluetoothDevice;

import com.bestmafen.easeblelib.scanner.EaseScanner;
import com.bestmafen.smablelib.entity.SmaAlarm;
import com.bestmafen.smablelib.entity.SmaBloodPressure;
import com.bestmafen.smablelib.entity.SmaCycling;
import com.bestmafen.smablelib.entity.SmaExercise;
import com.bestmafen.smablelib.entity.SmaHeartRate;
import com.bestmafen.smablelib.entity.SmaSedentarinessSettings;
import com.bestmafen.smablelib.entity.SmaSleep;
import com.bestmafen.smablelib.entity.SmaSport;
import com.bestmafen.smablelib.entity.SmaTracker;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Not part of the SDK: how a run acts as the watch. What the app sent is read back with
 * {@link #sent()} / {@link #last(int, int)}; what the watch says is handed in here and reaches
 * every SmaCallback the app registered, on the calling thread. Nothing is answered by itself:
 * the run reads the request (say readData or write(1, 49)) and answers with the readings it has.
 */
public final class SmaWatch {
    private static final Gson GSON = new Gson();
    private static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<Sent>());

    private SmaWatch() {
    }

    /** One command as it left the app. cmd/key are -1 for calls other than write. */
    public static final class Sent {
        public final String method;
        public final int cmd;
        public final int key;
        /** The arguments after cmd and key, copied when sent (later changes by the app don't show). */
        public final List<Object> args;
        /** Whether a watch was logged in to receive it. */
        public final boolean loggedIn;

        Sent(String method, int cmd, int key, Object[] args, boolean loggedIn) {
            this.method = method;
            this.cmd = cmd;
            this.key = key;
            List<Object> copies = new ArrayList<>();
            for (Object o : args) copies.add(copy(o));
            this.args = Collections.unmodifiableList(copies);
            this.loggedIn = loggedIn;
        }

        public Object arg(int i) {
            return args.get(i);
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder(method);
            if (cmd >= 0) b.append('(').append(cmd).append(',').append(key).append(')');
            for (Object o : args) b.append(' ').append(describe(o));
            return b.toString();
        }
    }

    private static String describe(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean || o instanceof File) return String.valueOf(o);
        if (o instanceof String) return '"' + (String) o + '"';
        if (o instanceof byte[]) return Arrays.toString((byte[]) o);
        if (o instanceof BluetoothDevice) return ((BluetoothDevice) o).getAddress();
        if (o instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object e : (List<?>) o) b.append(b.length() > 1 ? ", " : "").append(describe(e));
            return b.append(']').toString();
        }
        return o.getClass().getSimpleName() + GSON.toJson(o);
    }

    private static Object copy(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean || o instanceof String
                || o instanceof File || o instanceof BluetoothDevice) return o;
        if (o instanceof byte[]) return ((byte[]) o).clone();
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object e : (List<?>) o) list.add(copy(e));
            return list;
        }
        return GSON.fromJson(GSON.toJson(o), o.getClass());
    }

    static void record(String method, Object... args) {
        SENT.add(new Sent(method, -1, -1, args, SmaManager.getInstance().mLoggedIn));
    }

    static void recordWrite(byte cmd, byte key, Object... args) {
        SENT.add(new Sent("write", cmd & 0xff, key & 0xff, args, SmaManager.getInstance().mLoggedIn));
    }

    static void clear() {
        SENT.clear();
        EaseScanner.reset();
    }

    // ---------------------------------------------------------------- reading back

    /** Everything the app sent since the app started or {@link #clearSent()}, oldest first. */
    public static List<Sent> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** The latest write(cmd, key, ...), or null. */
    public static Sent last(int cmd, int key) {
        List<Sent> all = sent();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).cmd == cmd && all.get(i).key == key) return all.get(i);
        }
        return null;
    }

    /** The latest call of this method (e.g. "readData", "bindWithDevice", "unbind"), or null. */
    public static Sent last(String method) {
        List<Sent> all = sent();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).method.equals(method)) return all.get(i);
        }
        return null;
    }

    public static void clearSent() {
        SENT.clear();
    }

    // ---------------------------------------------------------------- the watch in range and on the link

    /** Puts a watch in range (or updates its signal); a scan reports it. */
    public static void putInRange(BluetoothDevice device, int rssi) {
        EaseScanner.putInRange(device, rssi);
    }

    /** Takes a watch out of range. */
    public static void removeFromRange(BluetoothDevice device) {
        EaseScanner.removeFromRange(device);
    }

    /** The watch accepted the connection. */
    public static void connect(BluetoothDevice device) {
        SmaManager.getInstance().mConnected = true;
        for (SmaCallback cb : callbacks()) cb.onDeviceConnected(device);
    }

    /**
     * The watch logged in (ok) or refused. A login after bindWithDevice completes the bind: that
     * device's name and address are saved.
     */
    public static void login(boolean ok) {
        SmaManager m = SmaManager.getInstance();
        m.mLoggedIn = ok;
        if (ok) {
            m.mConnected = true;
            if (m.mBindingDevice != null) m.saveDevice(m.mBindingDevice);
            m.mBindingDevice = null;
        }
        for (SmaCallback cb : callbacks()) cb.onLogin(ok);
    }

    /** The link dropped (watch out of reach or switched off). */
    public static void disconnect() {
        SmaManager m = SmaManager.getInstance();
        m.mConnected = false;
        m.mLoggedIn = false;
        m.mBattery = -1;
        for (SmaCallback cb : callbacks()) cb.onLogin(false);
    }

    public static boolean isConnected() {
        return SmaManager.getInstance().mConnected;
    }

    // ---------------------------------------------------------------- what the watch tells

    public static void battery(int battery) {
        SmaManager.getInstance().mBattery = battery;
        for (SmaCallback cb : callbacks()) cb.onReadBattery(battery);
    }

    /** The last battery level the watch gave on this link, or -1. */
    public static int battery() {
        return SmaManager.getInstance().mBattery;
    }

    /** The firmware version (saved, as getFirmwareVersion returns it) and the second value. */
    public static void version(String version, String mac) {
        SmaManager.getInstance().saveFirmwareVersion(version);
        for (SmaCallback cb : callbacks()) cb.onReadVersion(version, mac);
    }

    /** The firmware flag and boot info the watch reports, kept for getFirmwareFlag/getBootInfo. */
    public static void firmwareInfo(String flag, int bootInfo) {
        SmaManager.getInstance().prefs().edit().putString("firmware_flag", flag).putInt("boot_info", bootInfo).apply();
    }

    public static void disturb(boolean isDisturbNow) {
        for (SmaCallback cb : callbacks()) cb.onDisturb(isDisturbNow);
    }

    public static void goal(int goal) {
        for (SmaCallback cb : callbacks()) cb.onReadGoal(goal);
    }

    public static void alarms(List<SmaAlarm> alarms) {
        for (SmaCallback cb : callbacks()) cb.onReadAlarm(alarms);
    }

    public static void sedentariness(SmaSedentarinessSettings settings) {
        for (SmaCallback cb : callbacks()) cb.onReadSedentariness(settings);
    }

    public static void ota(boolean ok) {
        for (SmaCallback cb : callbacks()) cb.onOTA(ok);
    }

    public static void watchFaces(int index, long[] ids) {
        for (SmaCallback cb : callbacks()) cb.onReadWatchFaces(index, ids);
    }

    public static void transfer(boolean ok, int total, int completed) {
        for (SmaCallback cb : callbacks()) cb.onTransferBuffer(ok, total, completed);
    }

    public static void dataChange(int status) {
        for (SmaCallback cb : callbacks()) cb.onDataChange(status);
    }

    public static void sport(List<SmaSport> list) {
        for (SmaCallback cb : callbacks()) cb.onReadSportData(list);
    }

    public static void sleep(List<SmaSleep> list) {
        for (SmaCallback cb : callbacks()) cb.onReadSleepData(list);
    }

    public static void heartRate(List<SmaHeartRate> list) {
        for (SmaCallback cb : callbacks()) cb.onReadHeartRateData(list);
    }

    public static void bloodPressure(List<SmaBloodPressure> list) {
        for (SmaCallback cb : callbacks()) cb.onReadBloodPressure(list);
    }

    public static void cycling(List<SmaCycling> list) {
        for (SmaCallback cb : callbacks()) cb.onReadCycling(list);
    }

    public static void exercise(List<SmaExercise> list) {
        for (SmaCallback cb : callbacks()) cb.onReadExercise(list);
    }

    public static void tracker(List<SmaTracker> list) {
        for (SmaCallback cb : callbacks()) cb.onReadTracker(list);
    }

    public static void dataFinished(boolean ok) {
        for (SmaCallback cb : callbacks()) cb.onReadDataFinished(ok);
    }

    public static void takePhoto() {
        for (SmaCallback cb : callbacks()) cb.onTakePhoto();
    }

    private static List<SmaCallback> callbacks() {
        return SmaManager.getInstance().mCallbacks;
    }
}
