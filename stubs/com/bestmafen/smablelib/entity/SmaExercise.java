// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** One workout recorded by the watch. Not final: the app extends it (CommonExercise). */
public class SmaExercise {
    public long id;
    public long start;
    public long end;
    public int duration;
    public String date;
    public int altitude;
    public int airPressure;
    public int spm;
    public int type;
    public int step;
    public int distance;
    public double cal;
    public int speed;
    public int pace;
    public String account;
    public int synced;
}
