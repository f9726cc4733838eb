/*
 * A payload with no bytes, so a command built with it is only the 8-byte frame overhead.
 */
package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.SduSerializable;
import app.core.transport.protocol.io.FrameWriter;

public class XEmpty implements SduSerializable {
    @Override
    public int getSduSize() {
        return 0;
    }

    @Override
    public void serialize(FrameWriter writer) {
    }
}
