/*
 * Holds four fixed 128-bit UUIDs, one named as a service and three as characteristics, which share
 * every digit except the last of the first group.
 */
package com.ralmetro.ble.gr.libdfu.define;

import java.util.UUID;

public class DfuProfile {
    public static final UUID DFU_SERVICE_UUID                 = UUID.fromString("a6ed0401-d344-460a-8075-b9e8ec90d71b");
    public static final UUID DFU_RECEIVE_CHARACTERISTIC_UUID  = UUID.fromString("a6ed0402-d344-460a-8075-b9e8ec90d71b");
    public static final UUID DFU_WRITE_CHARACTERISTIC_UUID    = UUID.fromString("a6ed0403-d344-460a-8075-b9e8ec90d71b");
    public static final UUID DFU_CONTROL_CHARACTERISTIC_UUID  = UUID.fromString("a6ed0404-d344-460a-8075-b9e8ec90d71b");
}
