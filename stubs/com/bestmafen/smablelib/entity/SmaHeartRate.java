// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** One heart-rate reading (value in bpm, type as the watch tags it). */
public class SmaHeartRate {
    public long id;
    public String date;
    public long time;
    public int type;
    public int value;
    public String account;
    public int synced;
}
