/*
 * Scans buffered bytes for a 'D','G' head and checks whether a whole, valid frame starts there. If
 * one does, it fills frameInfo with the frame's start, size, payload position, length and command
 * id, and returns true. It returns false when no candidate passes the length and checksum tests.
 */
package com.ralmetro.ble.gr.libdfu.dfu;

import app.core.transport.protocol.frame.FrameDetector;
import app.core.transport.protocol.frame.FrameDetector.FrameInfo;
import app.core.transport.protocol.frame.data.buffer.FrameBuffer;

public class DfuCmdDetector implements FrameDetector {

    @Override
    public boolean detectFrame(FrameBuffer buffer, FrameInfo frameInfo) {
        int len = buffer.size();
        for (int i = 0; i < len; i++) {
            if (buffer.get(i) == 'D' && buffer.get(i + 1) == 'G') {
                if (i + 8 <= len) {
                    frameInfo.dataStart = i + 6;
                    // The length is little-endian in bytes 4 and 5, and every frame adds 8 bytes
                    // of overhead to it.
                    frameInfo.dataLength = buffer.get(i + 4) + (buffer.get(i + 5) << 8);
                    frameInfo.start = i;
                    frameInfo.frameSize = 8 + frameInfo.dataLength;
                    // A length above 2048 marks a false head. A frame not yet fully buffered is
                    // also passed over, and scanning goes on.
                    if (frameInfo.dataLength <= 2048 && i + frameInfo.frameSize <= len) {
                        int sum = 0;
                        for (int j = 0; j < 2 + 2 + frameInfo.dataLength; j++) {
                            sum += buffer.get(i + 2 + j);
                        }
                        // The checksum sits little-endian right after the SDU and must equal the
                        // low 16 bits of the sum. For example, dataLength 3 at i = 0 reads the
                        // checksum from bytes 9 and 10.
                        if ((buffer.get(frameInfo.dataStart + frameInfo.dataLength)) + (buffer.get(i + 7 + frameInfo.dataLength) << 8) == (sum & 0xffff)) {
                            frameInfo.cmd = buffer.get(i + 2) + (buffer.get(i + 3) << 8);
                            return true;
                        }
                    }
                }
                // skip the 'G' of the rejected head
                i++;
            }
        }
        return false;
    }
}
