/*
 * Turns a received command id and its payload into a response object. The constructor asks each
 * Cmd entry for a sample response and records that object's class under the entry's code. parseSdu
 * looks up the class, builds a fresh instance through its no-argument constructor and lets it read
 * its own fields from the reader.
 */
package com.ralmetro.ble.gr.libdfu.dfu;

import app.protocol.frame.Sdu;
import app.protocol.frame.SduParser;
import app.core.transport.protocol.io.FrameReader;

import com.ralmetro.ble.gr.libdfu.dfu.cmd.Cmd;

import java.util.HashMap;

public class DfuCmdParser implements SduParser {
    /**
     * This map is public and can be changed after construction. If a code is added twice, the
     * later put replaces the earlier class.
     */
    public HashMap<Integer, Class<? extends Sdu>> cmdList = new HashMap<>();

    public DfuCmdParser() {
        cmdList.put(Cmd.GetInfo.CODE, Cmd.GetInfo.getRxSdu().getClass());
        cmdList.put(Cmd.Reset.CODE, Cmd.Reset.getRxSdu().getClass());
        cmdList.put(Cmd.WriteRam.CODE, Cmd.WriteRam.getRxSdu().getClass());
        cmdList.put(Cmd.ReadRam.CODE, Cmd.ReadRam.getRxSdu().getClass());
        cmdList.put(Cmd.DumpFlash.CODE, Cmd.DumpFlash.getRxSdu().getClass());
        cmdList.put(Cmd.EraseFlash.CODE, Cmd.EraseFlash.getRxSdu().getClass());
        cmdList.put(Cmd.UpdateFlash.CODE, Cmd.UpdateFlash.getRxSdu().getClass());
        cmdList.put(Cmd.ProgramStart.CODE, Cmd.ProgramStart.getRxSdu().getClass());
        cmdList.put(Cmd.ProgramFlash.CODE, Cmd.ProgramFlash.getRxSdu().getClass());
        cmdList.put(Cmd.ProgramEnd.CODE, Cmd.ProgramEnd.getRxSdu().getClass());
        cmdList.put(Cmd.SystemConfig.CODE, Cmd.SystemConfig.getRxSdu().getClass());
        cmdList.put(Cmd.SetNvds.CODE, Cmd.SetNvds.getRxSdu().getClass());
        cmdList.put(Cmd.SetEfuse.CODE, Cmd.SetEfuse.getRxSdu().getClass());
        cmdList.put(Cmd.ConfigExtFlash.CODE, Cmd.ConfigExtFlash.getRxSdu().getClass());
        cmdList.put(Cmd.GetExtFlashId.CODE, Cmd.GetExtFlashId.getRxSdu().getClass());
    }

    @Override
    public Sdu parseSdu(int cmdId, FrameReader reader) {
        // An id missing from the map skips construction and deserialization, so the caller gets
        // null.
        Class<? extends Sdu> clazz = cmdList.get(cmdId);
        Sdu sdu = null;
        if (clazz != null) {
            try {
                // This needs an accessible no-argument constructor. If construction throws, the
                // exception is printed and null is returned instead.
                sdu = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                sdu = null;
            }
        }
        if (sdu != null) {
            sdu.deserialize(reader);
        }
        return sdu;
    }
}
