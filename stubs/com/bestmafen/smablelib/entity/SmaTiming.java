// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** A hand-adjustment step sent to the watch: cmd (phase) and the time shown. */
public class SmaTiming {
    public int cmd;
    public int hour;
    public int minute;
    public int second;
}
