// Stand-in for the watch SDK (com.bestmafen.easeblelib), written from the app's calls only.
package com.bestmafen.easeblelib.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.bestmafen.easeblelib.entity.EaseDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A scan over the devices a run has put in range (SmaWatch.putInRange): each one whose name the
 * option accepts is reported on the main thread, at the start of a scan and when it comes into
 * range during one. The scan ends after the option's period.
 */
public class EaseScanner {
    private static final Map<String, EaseDevice> RANGE = new LinkedHashMap<>();
    private static final List<EaseScanner> SCANNING = new CopyOnWriteArrayList<>();

    public boolean isScanning;
    private ScanOption mOption = new ScanOption();
    private EaseScanCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mStop = new Runnable() {
        @Override
        public void run() {
            startScan(false);
        }
    };

    public EaseScanner setScanOption(ScanOption option) {
        mOption = option;
        return this;
    }

    public EaseScanner setEaseScanCallback(EaseScanCallback callback) {
        mCallback = callback;
        return this;
    }

    public void startScan(boolean start) {
        mHandler.removeCallbacks(mStop);
        if (start) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                if (mCallback != null) mCallback.onBluetoothDisabled();
                return;
            }
            isScanning = true;
            if (!SCANNING.contains(this)) SCANNING.add(this);
            if (mCallback != null) mCallback.onScanStart(true);
            List<EaseDevice> inRange;
            synchronized (RANGE) {
                inRange = new ArrayList<>(RANGE.values());
            }
            for (EaseDevice d : inRange) report(d);
            if (mOption.period > 0) mHandler.postDelayed(mStop, mOption.period);
        } else if (isScanning) {
            isScanning = false;
            SCANNING.remove(this);
            if (mCallback != null) mCallback.onScanStart(false);
        }
    }

    public void exit() {
        mHandler.removeCallbacksAndMessages(null);
        isScanning = false;
        SCANNING.remove(this);
        mCallback = null;
    }

    private void report(final EaseDevice device) {
        if (!mOption.accepts(device.device.getName())) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isScanning && mCallback != null) mCallback.onDeviceFound(device);
            }
        });
    }

    /** Not part of the SDK: called through SmaWatch.putInRange. */
    public static void putInRange(BluetoothDevice device, int rssi) {
        EaseDevice d = new EaseDevice(device, rssi);
        synchronized (RANGE) {
            RANGE.put(device.getAddress(), d);
        }
        for (EaseScanner s : SCANNING) s.report(d);
    }

    /** Not part of the SDK: called through SmaWatch.removeFromRange. */
    public static void removeFromRange(BluetoothDevice device) {
        synchronized (RANGE) {
            RANGE.remove(device.getAddress());
        }
    }

    /** Not part of the SDK: a fresh start (SmaManager.init), nothing in range and no scan running. */
    public static void reset() {
        synchronized (RANGE) {
            RANGE.clear();
        }
        SCANNING.clear();
    }
}
