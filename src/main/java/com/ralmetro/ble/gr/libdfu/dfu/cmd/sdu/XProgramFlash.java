/*
 * A program request payload: a type byte, a four-byte address, a two-byte length, then length
 * bytes taken from data starting at pos. Callers fill these through setType and setData before the
 * frame is built.
 */
package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.SduSerializable;
import app.core.transport.protocol.io.FrameWriter;

public class XProgramFlash implements SduSerializable {
    public static final int FIELD_SIZE_DATA_LEN = 2;
    public static final int FIELD_SIZE_START_ADDR = 4;
    public static final int FIELD_SIZE_FLASH_TYPE = 1;

    public int type;
    public int address;
    public int length;
    public byte[] data;
    public int pos;

    @Override
    public int getSduSize() {
        // The size is 7 header bytes plus length, so 256 data bytes give 263.
        return length + FIELD_SIZE_DATA_LEN + FIELD_SIZE_START_ADDR + FIELD_SIZE_FLASH_TYPE;
    }

    @Override
    public void serialize(FrameWriter writer) {
        writer.writeField(type, FIELD_SIZE_FLASH_TYPE);
        writer.writeField(address, FIELD_SIZE_START_ADDR);
        writer.writeField(length, FIELD_SIZE_DATA_LEN);
        writer.writeBytes(data, pos, length);
    }

    public void setType(boolean extFlash, int flashType) {
        // The low four bits carry flashType and bit 4 marks external flash. For example, extFlash
        // true with flashType 0x23 gives 0x13.
        type = flashType & 0x0f;
        if (extFlash) {
            type |= 0x10;
        }
    }

    public void setData(byte[] data, int pos, int length) {
        // The array is kept by reference, so its contents must not change before serialize runs.
        this.data = data;
        this.pos = pos;
        this.length = length;
    }
}
