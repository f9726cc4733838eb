// Stand-in for the watch SDK (com.bestmafen.easeblelib), written from the app's calls only.
package com.bestmafen.easeblelib.entity;

import android.bluetooth.BluetoothDevice;

/** A device seen by a scan and its signal. Equal by address; the stronger signal sorts first. */
public class EaseDevice implements Comparable<EaseDevice> {
    public BluetoothDevice device;
    public int rssi;

    public EaseDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public int compareTo(EaseDevice other) {
        return Integer.compare(other.rssi, rssi);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EaseDevice && ((EaseDevice) o).device.getAddress().equals(device.getAddress());
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }

    @Override
    public String toString() {
        return "EaseDevice{" + device.getName() + ", " + device.getAddress() + ", rssi=" + rssi + "}";
    }
}
