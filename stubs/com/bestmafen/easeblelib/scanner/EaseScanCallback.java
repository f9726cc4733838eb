// Stand-in for the watch SDK (com.bestmafen.easeblelib), written from the app's calls only.
package com.bestmafen.easeblelib.scanner;

import com.bestmafen.easeblelib.entity.EaseDevice;

public interface EaseScanCallback {
    void onScanStart(boolean start);

    void onDeviceFound(EaseDevice device);

    void onBluetoothDisabled();
}
