// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** Timed heart-rate measuring: on/off, start and end hour, interval. */
public class SmaHeartRateSettings {
    private int enabled;
    private int start;
    private int end;
    private int interval;
    private String account;
    private int synced;

    public int getEnabled() { return enabled; }

    public void setEnabled(int enabled) { this.enabled = enabled; }

    public int getStart() { return start; }

    public void setStart(int start) { this.start = start; }

    public int getEnd() { return end; }

    public void setEnd(int end) { this.end = end; }

    public int getInterval() { return interval; }

    public void setInterval(int interval) { this.interval = interval; }

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public int getSynced() { return synced; }

    public void setSynced(int synced) { this.synced = synced; }
}
