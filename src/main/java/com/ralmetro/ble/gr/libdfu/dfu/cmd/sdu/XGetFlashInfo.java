/*
 * A one-byte request payload, 1 for external flash and 0 otherwise. setFlashType returns the same
 * object, so the payload can be set and passed on in one expression.
 */
package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.SduSerializable;
import app.core.transport.protocol.io.FrameWriter;

public class XGetFlashInfo implements SduSerializable {
    public boolean extFlash;

    @Override
    public void serialize(FrameWriter writer) {
        writer.writeField(extFlash ? 1 : 0, 1);
    }

    public XGetFlashInfo setFlashType(boolean extFlash) {
        this.extFlash = extFlash;
        return this;
    }

    @Override
    public int getSduSize() {
        return 1;
    }
}
