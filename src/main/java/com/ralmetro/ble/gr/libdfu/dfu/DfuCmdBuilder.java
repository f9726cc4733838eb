/*
 * Encodes an outgoing command as a frame with a two-byte head, a two-byte command id, a two-byte
 * SDU length, the SDU bytes and a two-byte checksum. DfuCmdDetector looks for this same layout
 * when frames come back.
 */
package com.ralmetro.ble.gr.libdfu.dfu;

import app.core.transport.protocol.frame.FrameBuilder;
import app.protocol.frame.SduSerializable;
import app.core.transport.protocol.io.FrameWriter;

public class DfuCmdBuilder implements FrameBuilder {

    @Override
    public void buildFrame(FrameWriter writer, int cmdId, SduSerializable obj) {
        // frame head 'D','G' written as one little-endian field
        writer.writeField(0x4744, 2);
        writer.writeField(cmdId, 2);
        int len_sdu = obj.getSduSize();
        writer.writeField(len_sdu, 2);
        writer.writeFill(6, len_sdu);
        writer.writeByte(0);
        obj.serialize(writer);
        // The head is left out of the sum, which covers the id, the length and the SDU. For
        // example, a 3-byte SDU sums bytes 2 to 8.
        int sum = calcChecksum(writer.toArray(), 2, 4 + len_sdu);
        writer.writeFill(6 + len_sdu, 2);
        writer.writeByte(0);
        writer.writeField(sum, 2);
    }

    @Override
    public int calcFrameSize(int cmdId, SduSerializable obj) {
        int len_sdu = obj.getSduSize();
        // Head, id and length, SDU, then checksum, so a 3-byte SDU gives a frame of 11 bytes.
        return 2 + 4 + len_sdu + 2;
    }

    public static int calcChecksum(byte[] bytes, int startIndex, int count) {
        // The count is cut down so that the sum stops at the end of the array rather than reading
        // past it.
        if (startIndex + count > bytes.length) {
            count = bytes.length - startIndex;
        }
        int sum = 0;
        for (int i = 0; i < count; i++, startIndex++) {
            sum += bytes[startIndex] & 0xff;
        }
        return sum;
    }

}
