package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.Sdu;
import app.core.transport.protocol.io.FrameReader;

/**
 * Reads a nine-byte response in order: a one-byte result, then a four-byte id and a four-byte
 * size.
 */
public class XGetFlashInfoResponse implements Sdu {
    public int response;
    public int id;
    public int size;

    @Override
    public void deserialize(FrameReader reader) {
        response = reader.readField(1);
        id = reader.readField(4);
        size = reader.readField(4);
    }
}
