/*
 * Connects to the device over GATT and prepares it for the update: discover the DFU service, turn
 * on notifications of the receive characteristic through its client config descriptor, ask for a
 * larger MTU where possible, then report READY. Each frame from the EasyDfu is cut into chunks
 * that fit one write, and the chunks are written one at a time, each write's completion starting
 * the next. A disconnect, however it comes, goes through closed(), which releases the link, drops
 * queued chunks and aborts a running update.
 */
package com.ralmetro.ble.demo.dfu;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ralmetro.ble.gr.libdfu.EasyDfu;
import com.ralmetro.ble.gr.libdfu.define.DfuProfile;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * The link to a device in update mode: frames of its {@link EasyDfu} are written to the DFU write
 * characteristic, and the receive characteristic's notifications are fed back to it. State, errors
 * and the {@link EasyDfu} events are delivered on the main thread, in the order they happen.
 */
public class DfuConnection {
    public enum ConnState {
        DISCONNECTED,
        /** Connected, notifications on: the update can start. */
        READY
    }

    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device notify the receive characteristic.
     */
    private static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Asked for after notifications are on; a write then carries MTU minus the 3-byte ATT header,
     * so 244 bytes when granted.
     */
    private static final int MTU = 247;

    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Object values: the activity observes both with one Observer<Object> (arch's observe takes Observer<T>)
    private final MutableLiveData<Object> mConnectionState = new MutableLiveData<>();
    private final MutableLiveData<Object> mErrorInfo = new MutableLiveData<>();
    private final EasyDfu mDfu;
    /**
     * Chunks not yet written, in frame order; while mWriting is true one write is in flight and
     * the rest wait here.
     */
    private final ArrayDeque<byte[]> mChunks = new ArrayDeque<>();
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWrite;
    private boolean mConnected;
    private boolean mWriting;
    /**
     * Payload for the default MTU of 23 minus the 3-byte header; replaced once onMtuChanged
     * succeeds.
     */
    private int mChunkSize = 20;

    public DfuConnection(Context context, BluetoothDevice device) {
        mContext = context.getApplicationContext();
        mDevice = device;
        // Every frame EasyDfu builds goes to write(); its DfuEvent calls are posted to the main
        // thread.
        mDfu = new EasyDfu((sender, cmd, frame) -> write(frame), mHandler::post);
    }

    /**
     * @return The {@link ConnState} of the link.
     */
    public LiveData<Object> getConnectionState() {
        return mConnectionState;
    }

    /**
     * @return What went wrong with the link, as text (a String).
     */
    public LiveData<Object> getErrorInfo() {
        return mErrorInfo;
    }

    public EasyDfu getDfu() {
        return mDfu;
    }

    public synchronized void requestConnect() {
        mGatt = mDevice.connectGatt(mContext, false, mCallback);
    }

    public synchronized void requestDisconnect() {
        if (mGatt == null) {
            return;
        }
        // When connected, closed() follows from onConnectionStateChange; otherwise it runs here at
        // once.
        if (mConnected) {
            mGatt.disconnect();
        } else {
            closed();
        }
    }

    private synchronized void write(byte[] frame) {
        // For a 50-byte frame and 20-byte chunks: bytes 0..20, 20..40 and 40..50, three chunks.
        for (int pos = 0; pos < frame.length; pos += mChunkSize) {
            mChunks.add(Arrays.copyOfRange(frame, pos, Math.min(frame.length, pos + mChunkSize)));
        }
        // A write already in flight continues the queue from onCharacteristicWrite.
        if (!mWriting) {
            writeNext();
        }
    }

    private synchronized void writeNext() {
        byte[] chunk = mChunks.poll();
        // Stops on an empty queue or a closed link; mWriting false lets the next write() start
        // again.
        mWriting = chunk != null && mGatt != null;
        if (mWriting) {
            mWrite.setValue(chunk);
            // No onCharacteristicWrite follows a write that didn't start, so the queue is dropped
            // and the error reported.
            if (!mGatt.writeCharacteristic(mWrite)) {
                mChunks.clear();
                mWriting = false;
                error("Write failed");
            }
        }
    }

    private synchronized void closed() {
        mConnected = false;
        mChunks.clear();
        mWriting = false;
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        // Ends a running update with onDfuError, since its commands can no longer reach the
        // device.
        mDfu.abort();
        mHandler.post(() -> mConnectionState.setValue(ConnState.DISCONNECTED));
    }

    private void ready() {
        mHandler.post(() -> mConnectionState.setValue(ConnState.READY));
    }

    private void error(String info) {
        mHandler.post(() -> mErrorInfo.setValue(info));
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (DfuConnection.this) {
                    mConnected = true;
                }
                // Setup goes on in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    error("Connection lost: " + status);
                }
                closed();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(DfuProfile.DFU_SERVICE_UUID);
            BluetoothGattCharacteristic receive = service == null ? null : service.getCharacteristic(DfuProfile.DFU_RECEIVE_CHARACTERISTIC_UUID);
            synchronized (DfuConnection.this) {
                mWrite = service == null ? null : service.getCharacteristic(DfuProfile.DFU_WRITE_CHARACTERISTIC_UUID);
            }
            if (receive == null || mWrite == null) {
                error("DFU service not found");
                // The disconnect comes back through onConnectionStateChange, which calls closed().
                gatt.disconnect();
                return;
            }
            gatt.setCharacteristicNotification(receive, true);
            BluetoothGattDescriptor config = receive.getDescriptor(CLIENT_CONFIG_DESCRIPTOR);
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                error("Notifications not enabled: " + status);
                gatt.disconnect();
            } else if (Build.VERSION.SDK_INT < 21 || !gatt.requestMtu(MTU)) {
                ready();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                synchronized (DfuConnection.this) {
                    // E.g. mtu 247 gives 244-byte chunks; on failure the chunk size stays 20 but
                    // the link is still ready.
                    mChunkSize = mtu - 3;
                }
            }
            ready();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (DfuProfile.DFU_RECEIVE_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                // A frame may span notifications; EasyDfu's frame buffer keeps an incomplete frame
                // until the rest arrives.
                mDfu.feed(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                error("Write failed: " + status);
            }
            // A refused write is reported but the remaining chunks are still written.
            writeNext();
        }
    };
}
