// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** One activity record: mode, cumulative steps, calories and distance at time. */
public class SmaSport {
    public long id;
    public String date;
    public long time;
    public int mode;
    public int step;
    public double calorie;
    public int distance;
    public String account;
    public int synced;
}
