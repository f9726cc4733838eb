// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** One sleep record: mode (stage or event code), movement counts strong/soft. */
public class SmaSleep {
    public long id;
    public String date;
    public long time;
    public int mode;
    public int soft;
    public int strong;
    public String account;
    public int synced;
}
