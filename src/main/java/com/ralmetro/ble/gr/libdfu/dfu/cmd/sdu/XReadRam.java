/*
 * A read request payload of six bytes: a four-byte start address followed by a two-byte length.
 */
package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.SduSerializable;
import app.core.transport.protocol.io.FrameWriter;

public class XReadRam implements SduSerializable {
    public static final int FIELD_SIZE_START_ADDR = 4;
    public static final int FIELD_SIZE_DATA_LEN = 2;

    public int address;
    public int length;

    @Override
    public void serialize(FrameWriter writer) {
        writer.writeField(address, FIELD_SIZE_START_ADDR);
        writer.writeField(length, FIELD_SIZE_DATA_LEN);
    }

    @Override
    public int getSduSize() {
        // The request is six bytes whatever length is asked for, since the data itself comes back
        // in the response.
        return FIELD_SIZE_START_ADDR + FIELD_SIZE_DATA_LEN;
    }
}
