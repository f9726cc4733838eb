package com.ralmetro.ble.gr.libdfu.dfu.cmd;

import app.protocol.frame.Sdu;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XEmptyResponse;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XGetFlashInfoResponse;
import com.ralmetro.ble.gr.libdfu.dfu.cmd.sdu.XReadRamResponse;

/**
 * The DFU commands. A response frame carries the code of its command, and {@link #getRxSdu()}
 * of a command gives its response SDU (status only unless the command reads something).
 * <p>
 * The command codes are not given anywhere in the sources: these are our own distinct values,
 * numbered in the order {@code DfuCmdParser} registers the commands.
 */
public class Cmd {
    /**
     * Static, so subclasses hide it rather than override it. Cmd.ReadRam.getRxSdu() binds at
     * compile time to ReadCmd's version, but a call through a Cmd-typed reference always gets the
     * empty response. Each call builds a new SDU.
     */
    public static Sdu getRxSdu() {
        return new XEmptyResponse();
    }

    /** Commands answered with a flash id and size. */
    static class FlashInfoCmd extends Cmd {
        public static Sdu getRxSdu() {
            return new XGetFlashInfoResponse();
        }
    }

    /** Commands answered with data read from an address. */
    static class ReadCmd extends Cmd {
        public static Sdu getRxSdu() {
            return new XReadRamResponse();
        }
    }

    /**
     * A response frame is matched to its command by code, so every CODE here must stay distinct.
     * The parent class fixes the response SDU type.
     */
    public static class GetInfo extends FlashInfoCmd { public static final int CODE = 0x01; }
    public static class Reset extends Cmd { public static final int CODE = 0x02; }
    public static class WriteRam extends Cmd { public static final int CODE = 0x03; }
    public static class ReadRam extends ReadCmd { public static final int CODE = 0x04; }
    public static class DumpFlash extends ReadCmd { public static final int CODE = 0x05; }
    public static class EraseFlash extends Cmd { public static final int CODE = 0x06; }
    public static class UpdateFlash extends Cmd { public static final int CODE = 0x07; }
    public static class ProgramStart extends Cmd { public static final int CODE = 0x08; }
    public static class ProgramFlash extends Cmd { public static final int CODE = 0x09; }
    public static class ProgramEnd extends Cmd { public static final int CODE = 0x0A; }
    public static class SystemConfig extends Cmd { public static final int CODE = 0x0B; }
    public static class SetNvds extends Cmd { public static final int CODE = 0x0C; }
    public static class SetEfuse extends Cmd { public static final int CODE = 0x0D; }
    public static class ConfigExtFlash extends Cmd { public static final int CODE = 0x0E; }
    public static class GetExtFlashId extends FlashInfoCmd { public static final int CODE = 0x0F; }
}
