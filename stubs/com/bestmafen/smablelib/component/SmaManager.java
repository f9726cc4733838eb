// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.component;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.bestmafen.smablelib.entity.SmaStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's link to the watch. There is no radio here: every command is recorded in
 * {@link SmaWatch#sent()}, and what the watch answers comes from a run through {@link SmaWatch}.
 * The bound watch's name and address, the switches and the other settings the app reads back
 * are kept in SharedPreferences, so they survive a restart; the link itself (connected, logged
 * in, battery) lives in memory and starts down.
 */
public class SmaManager {
    private static final SmaManager INSTANCE = new SmaManager();

    private Context mContext;
    final List<SmaCallback> mCallbacks = new CopyOnWriteArrayList<>();
    boolean mConnected;
    boolean mLoggedIn;
    int mBattery = -1;
    /** The device of a bind that has not logged in yet. */
    BluetoothDevice mBindingDevice;

    public static SmaManager getInstance() {
        return INSTANCE;
    }

    /** Called once when the app starts (its Application); like a new process, the link starts down. */
    public SmaManager init(Context context) {
        mContext = context.getApplicationContext();
        mCallbacks.clear();
        mConnected = false;
        mLoggedIn = false;
        mBattery = -1;
        mBindingDevice = null;
        SmaWatch.clear();
        return this;
    }

    /** Not called by the app: the context init was given, for the SDK's other parts. */
    public Context getContext() {
        if (mContext == null) throw new IllegalStateException("SmaManager.init(Context) was not called");
        return mContext;
    }

    SharedPreferences prefs() {
        return getContext().getSharedPreferences("sma_manager", Context.MODE_PRIVATE);
    }

    public SmaManager addSmaCallback(SmaCallback callback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
        return this;
    }

    public void removeSmaCallback(SmaCallback callback) {
        mCallbacks.remove(callback);
    }

    // ---------------------------------------------------------------- link

    /** Starts a bind; the watch is bound (name and address saved) when it logs in. */
    public void bindWithDevice(BluetoothDevice device) {
        SmaWatch.record("bindWithDevice", device);
        mBindingDevice = device;
    }

    public void unbind() {
        SmaWatch.record("unbind");
        mBindingDevice = null;
        mConnected = false;
        mLoggedIn = false;
        prefs().edit().remove("name").remove("address").apply();
    }

    public void connect(boolean auto) {
        SmaWatch.record("connect", auto);
    }

    public void close(boolean stop) {
        SmaWatch.record("close", stop);
        mConnected = false;
        mLoggedIn = false;
    }

    public void connectClassic() {
        SmaWatch.record("connectClassic");
    }

    public void clearAllTask() {
        SmaWatch.record("clearAllTask");
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public boolean isBond() {
        return !getSavedAddress().isEmpty();
    }

    public String getSavedName() {
        return prefs().getString("name", "");
    }

    public String getSavedAddress() {
        return prefs().getString("address", "");
    }

    void saveDevice(BluetoothDevice device) {
        prefs().edit().putString("name", device.getName()).putString("address", device.getAddress()).apply();
    }

    public void saveDeviceType(String type) {
        prefs().edit().putString("device_type", type).apply();
    }

    public String getFirmwareVersion() {
        return prefs().getString("firmware_version", "");
    }

    public void saveFirmwareVersion(String version) {
        prefs().edit().putString("firmware_version", version).apply();
    }

    public String getFirmwareFlag() {
        return prefs().getString("firmware_flag", "");
    }

    /** -1 until the watch has told it. */
    public int getBootInfo() {
        return prefs().getInt("boot_info", -1);
    }

    // ---------------------------------------------------------------- settings kept for the app

    public boolean getEnabled(byte cmd, byte key) {
        return prefs().getBoolean("enabled_" + cmd + "_" + key, false);
    }

    public void putEnabled(byte cmd, byte key, boolean enabled) {
        prefs().edit().putBoolean("enabled_" + cmd + "_" + key, enabled).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt("int_" + key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt("int_" + key, value).apply();
    }

    public boolean getPackage(String packageName) {
        return prefs().getBoolean("package_" + packageName, false);
    }

    public void putPackage(String packageName, boolean enabled) {
        prefs().edit().putBoolean("package_" + packageName, enabled).apply();
    }

    public int getVibrationTimes(int type) {
        return prefs().getInt("vibration_" + type, 0);
    }

    public void setVibrationTimes(int type, int times) {
        SmaWatch.record("setVibrationTimes", type, times);
        prefs().edit().putInt("vibration_" + type, times).apply();
    }

    /** Screen-on seconds, as last set with write(2, 41, seconds, 1). */
    public int getBackLight() {
        return prefs().getInt("back_light", 0);
    }

    // ---------------------------------------------------------------- commands

    public void write(byte cmd, byte key) {
        SmaWatch.recordWrite(cmd, key);
    }

    /** A switch: the watch gets it and the state is kept for {@link #getEnabled}. */
    public void write(byte cmd, byte key, boolean enabled) {
        SmaWatch.recordWrite(cmd, key, enabled);
        putEnabled(cmd, key, enabled);
    }

    /** A number sent as length bytes (goal 2/5 as 4 bytes, unit 2/69 and 2/76, backlight 2/41...). */
    public void write(byte cmd, byte key, int value, int length) {
        SmaWatch.recordWrite(cmd, key, value, length);
        if (cmd == 2 && key == 41) prefs().edit().putInt("back_light", value).apply();
    }

    public void write(byte cmd, byte key, String first, String second) {
        SmaWatch.recordWrite(cmd, key, first, second);
    }

    public void write(byte cmd, byte key, byte[] data) {
        SmaWatch.recordWrite(cmd, key, (Object) data);
    }

    /** A list: alarms 2/44, weather forecast 2/0x4b. */
    public void write(byte cmd, byte key, List<?> list) {
        SmaWatch.recordWrite(cmd, key, list);
    }

    /** A settings object: user info 2/16, sedentariness 2/42, heart rate 2/68, time 2/70, light 2/107... */
    public void write(byte cmd, byte key, Object entity) {
        SmaWatch.recordWrite(cmd, key, entity);
    }

    /** Asks the watch for the data of these keys; the watch answers through the onRead... callbacks. */
    public void readData(byte[] keys) {
        SmaWatch.record("readData", (Object) keys);
    }

    /** Starts a file transfer; false when no watch is logged in or the file cannot be read. */
    public boolean writeXMode(byte mode, File file) {
        SmaWatch.record("writeXMode", mode, file);
        return mLoggedIn && file != null && file.canRead();
    }

    /** Starts a transfer of the stream's bytes (read here, as a transfer would); false as above. */
    public boolean writeXMode(byte mode, InputStream in) {
        byte[] data = readAll(in);
        SmaWatch.record("writeXMode", mode, data);
        return mLoggedIn && data != null;
    }

    public void writeStream(SmaStream stream) {
        SmaWatch.record("writeStream", stream.flag, readAll(stream.inputStream));
    }

    public void updateM(File file) {
        SmaWatch.record("updateM", file);
    }

    private static byte[] readAll(InputStream in) {
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
