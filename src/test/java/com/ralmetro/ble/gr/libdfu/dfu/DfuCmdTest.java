/*
 * Round-trips a DFU command through the FrameProcessor made by DfuTxRxFactory. frame builds one
 * ReadRam response frame, captures it from the processor's output and registers a listener that
 * collects parsed SDUs. The tests feed that frame back to check detection past leading noise,
 * parsing into XReadRamResponse, rejection of a changed byte, and reassembly of a frame split
 * across two feeds.
 */
package com.ralmetro.ble.gr.libdfu.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.transport.protocol.frame.FrameProcessor;
import app.core.transport.protocol.io.FrameWriter;
import app.protocol.frame.Sdu;
import app.protocol.frame.SduSerializable;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.Cmd;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XReadRamResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DfuCmdTest {
    private final List<byte[]> sent = new ArrayList<>();
    private final List<Sdu> received = new ArrayList<>();
    private final FrameProcessor processor = new DfuTxRxFactory().create();

    /** Builds a ReadRam response frame: status 0, address 0x20001000, 3 data bytes. */
    private byte[] frame() {
        processor.setOutput((sender, type, frame) -> sent.add(frame));
        processor.sduQueue().register((sender, type, sdu) -> received.add(sdu));
        processor.send(Cmd.ReadRam.CODE, new SduSerializable() {
            public int getSduSize() {
                // 1 status byte + 4 address bytes + 2 length bytes + 3 data bytes = 10, matching
                // what serialize writes.
                return 10;
            }

            public void serialize(FrameWriter writer) {
                writer.writeField(0, 1);
                writer.writeField(0x20001000, 4);
                writer.writeField(3, 2);
                writer.writeBytes(new byte[]{7, 8, (byte) 0xF9}, 0, 3);
            }
        });
        return sent.get(0);
    }

    @Test
    public void builtCommandIsDetectedAndParsedBack() {
        byte[] frame = frame();
        // 18 is the 10-byte SDU plus 8 bytes of framing, which begins with 'D', 'G'.
        assertEquals(18, frame.length);
        assertEquals('D', frame[0]);
        assertEquals('G', frame[1]);
        // The stray 'D' matches the first marker byte, so the detector has to skip it without
        // losing the real frame that follows.
        processor.feed(new byte[]{1, 2, 'D'}, 0, 3); // noise before the frame
        processor.feed(frame, 0, frame.length);
        XReadRamResponse r = (XReadRamResponse) received.get(0);
        assertEquals(0x20001000, r.address);
        assertArrayEquals(new byte[]{7, 8, (byte) 0xF9}, r.data);
        assertTrue(!processor.hasPendingData());
    }

    @Test
    public void wrongChecksumIsRefusedAndCutFrameWaits() {
        byte[] frame = frame();
        byte[] bad = frame.clone();
        // Flipping one bit of the final byte must get the frame rejected, with no SDU delivered.
        bad[frame.length - 1] ^= 1;
        processor.feed(bad, 0, bad.length);
        assertEquals(0, received.size());
        // The first 10 bytes alone yield nothing; the remaining 8 complete the frame, so the
        // processor keeps partial input between feeds.
        processor.feed(frame, 0, 10);
        assertEquals(0, received.size());
        processor.feed(frame, 10, frame.length - 10);
        assertEquals(1, received.size());
        assertEquals(3, ((XReadRamResponse) received.get(0)).length);
    }
}
