// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** A watch switch shown in the app: label, icon, the command/key that sets it and its state. */
public class SmaSwitch {
    public String name;
    public int imgRes;
    public byte cmd;
    public byte key;
    public boolean enabled;

    public SmaSwitch(String name, int imgRes, byte cmd, byte key, boolean enabled) {
        this.name = name;
        this.imgRes = imgRes;
        this.cmd = cmd;
        this.key = key;
        this.enabled = enabled;
    }
}
