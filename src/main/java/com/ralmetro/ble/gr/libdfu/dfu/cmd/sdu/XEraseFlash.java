/*
 * An erase request payload of three bytes: a flash-type byte, 1 when extFlash is set and 0
 * otherwise, then a two-byte page value.
 */
package com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu;

import app.protocol.frame.SduSerializable;
import app.core.transport.protocol.io.FrameWriter;

public class XEraseFlash implements SduSerializable {
    public static final int FIELD_SIZE_PAGE = 2;
    public static final int FIELD_SIZE_FLASH_TYPE = 1;

    public boolean extFlash;
    public int page;

    @Override
    public void serialize(FrameWriter writer) {
        writer.writeField(extFlash ? 1 : 0, FIELD_SIZE_FLASH_TYPE);
        writer.writeField(page, FIELD_SIZE_PAGE);
    }

    @Override
    public int getSduSize() {
        // This must match the byte count serialize writes, because the builder takes the frame's
        // length field from it.
        return FIELD_SIZE_FLASH_TYPE + FIELD_SIZE_PAGE;
    }
}
