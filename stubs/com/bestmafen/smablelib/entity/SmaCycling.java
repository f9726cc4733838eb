// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/**
 * A cycling record. From the watch each one is a point (date, time, cal, rate); the app pairs
 * consecutive points into rides with start/end and dateStart/dateEnd.
 */
public class SmaCycling {
    public String date;
    public long time;
    public long start;
    public long end;
    public String dateStart;
    public String dateEnd;
    public int cal;
    public int rate;
    public int synced;
}
