/*
 * Parses a read reply: a one-byte result, a four-byte address, a two-byte length, then that many
 * data bytes.
 */
package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.Sdu;
import app.core.transport.protocol.io.FrameReader;

public class XReadRamResponse implements Sdu {
    public int response;
    public int address;
    public int length;
    public byte[] data;

    @Override
    public void deserialize(FrameReader reader) {
        response = reader.readField(1);
        address = reader.readField(4);
        length = reader.readField(2);
        // The length is clamped to the bytes actually left, so length 100 with only 40 remaining
        // reads 40 bytes.
        if (length > reader.remaining()) {
            length = reader.remaining();
        }
        if (length < 0) {
            length = 0;
        }
        data = new byte[length];
        reader.readBytes(data, 0, length);
    }
}
