/*
 * Receives each written frame through onEvent, buffers the bytes until DfuCmdDetector finds whole
 * frames, and answers every frame through answer, which builds a response frame and passes it to
 * dfu.feed. Tests read flash and programmed to check the written image and the order of writes,
 * and set refuse to a command code to make that command fail. dfu must be set before the first
 * frame arrives.
 */
package com.ralmetro.ble.gr.libdfu;

import app.core.transport.protocol.frame.FrameDetector.FrameInfo;
import app.core.transport.protocol.frame.data.buffer.FrameBuffer;
import app.core.transport.protocol.io.FrameReader;
import app.core.transport.protocol.io.FrameWriter;
import app.event.IEventListener;
import app.protocol.frame.SduSerializable;
import com.ralmetro.ble.gr.libdfu.dfu.DfuCmdBuilder;
import com.ralmetro.ble.gr.libdfu.dfu.DfuCmdDetector;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.Cmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the watch's bootloader in update mode, at the frame level: it takes the command
 * frames EasyDfu sends, acts on its flash, and answers each one as the response SDUs expect
 * (status 0 = accepted). Programming needs erased (0xFF) bytes, as real flash does.
 */
class BootloaderStandIn implements IEventListener<byte[]> {
    /**
     * 64 KiB, all zero at first; because programming ANDs bytes in, a page left unerased stays
     * zero whatever is written.
     */
    final byte[] flash = new byte[64 * 1024];
    final List<Integer> programmed = new ArrayList<>();
    /**
     * Command code answered with status 1; for that code, erase and program skip their flash work.
     */
    int refuse = -1;
    EasyDfu dfu;
    private final FrameBuffer rx = new FrameBuffer(4096);

    @Override
    public void onEvent(Object sender, int type, byte[] frame) {
        rx.append(frame, 0, frame.length);
        FrameInfo info = new FrameInfo();
        // A fresh detector on each pass; the loop answers several frames from one write and leaves
        // a partial frame in rx for the next write.
        while (new DfuCmdDetector().detectFrame(rx, info)) {
            // The payload is copied out before consume removes the frame's bytes from rx.
            FrameReader in = new FrameReader(rx.copy(info.dataStart, info.dataLength), 0, info.dataLength);
            rx.consume(info.start + info.frameSize);
            answer(info.cmd, in);
        }
    }

    private void answer(int cmd, FrameReader in) {
        FrameWriter out = new FrameWriter(16);
        int status = cmd == refuse ? 1 : 0;
        out.writeField(status, 1);
        if (cmd == Cmd.GetInfo.CODE) {
            out.writeField(0xC84013, 4);
            out.writeField(flash.length, 4);
        } else if (cmd == Cmd.EraseFlash.CODE && status == 0) {
            // The first payload byte is skipped; the page index follows, and a page is 4096 bytes,
            // so page 8 fills bytes 32768 to 36863 with 0xFF.
            in.readField(1);
            int page = in.readField(2);
            Arrays.fill(flash, page * 4096, (page + 1) * 4096, (byte) 0xFF);
        } else if (cmd == Cmd.ProgramFlash.CODE && status == 0) {
            in.readField(1);
            int address = in.readField(4);
            byte[] data = new byte[in.readField(2)];
            in.readBytes(data, 0, data.length);
            for (int i = 0; i < data.length; i++) {
                // AND-ing models flash programming: bits can only go from 1 to 0.
                flash[address + i] &= data[i];
            }
            // The start address of each accepted program command, in arrival order.
            programmed.add(address);
        }
        byte[] sdu = out.toArray();
        // DfuCmdTest shows a 10-byte SDU making an 18-byte frame, so 8 extra bytes cover the
        // framing.
        FrameWriter frame = new FrameWriter(8 + sdu.length);
        new DfuCmdBuilder().buildFrame(frame, cmd, new SduSerializable() {
            public int getSduSize() {
                return sdu.length;
            }

            public void serialize(FrameWriter writer) {
                writer.writeBytes(sdu, 0, sdu.length);
            }
        });
        // The answer goes back right away, inside the write that carried the command.
        dfu.feed(frame.toArray());
    }
}
