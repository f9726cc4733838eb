/*
 * A response payload holding a single one-byte result field. Any further bytes in the frame stay
 * unread.
 */
package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.Sdu;
import app.core.transport.protocol.io.FrameReader;

public class XEmptyResponse implements Sdu {
    public int response;

    @Override
    public void deserialize(FrameReader reader) {
        response = reader.readField(1);
    }
}
