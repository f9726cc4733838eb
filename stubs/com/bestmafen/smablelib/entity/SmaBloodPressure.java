// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** One blood-pressure reading from the watch. date is "yyyy-MM-dd HH:mm:ss", time in ms. */
public class SmaBloodPressure {
    public long id;
    public String date;
    public long time;
    public int systolic;
    public int diastolic;
    public String account;
    public int synced;
}
