package com.ralmetro.ble.libcomx;

/**
 * Log output of the DFU library.
 */
public interface ILogger {
    /**
     * Verbose message.
     */
    void v(String tag, String msg);
}
