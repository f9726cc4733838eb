// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** Sit-too-long reminder: two periods (on/off, start and end hour), interval, repeat days, threshold. */
public class SmaSedentarinessSettings {
    private int enabled1;
    private int start1;
    private int end1;
    private int enabled2;
    private int start2;
    private int end2;
    private int interval;
    private int repeat;
    private int threshold;
    private String account;
    private int synced;

    public int getEnabled1() { return enabled1; }

    public void setEnabled1(int enabled1) { this.enabled1 = enabled1; }

    public int getStart1() { return start1; }

    public void setStart1(int start1) { this.start1 = start1; }

    public int getEnd1() { return end1; }

    public void setEnd1(int end1) { this.end1 = end1; }

    public int getEnabled2() { return enabled2; }

    public void setEnabled2(int enabled2) { this.enabled2 = enabled2; }

    public int getStart2() { return start2; }

    public void setStart2(int start2) { this.start2 = start2; }

    public int getEnd2() { return end2; }

    public void setEnd2(int end2) { this.end2 = end2; }

    public int getInterval() { return interval; }

    public void setInterval(int interval) { this.interval = interval; }

    public int getRepeat() { return repeat; }

    public void setRepeat(int repeat) { this.repeat = repeat; }

    public int getThreshold() { return threshold; }

    public void setThreshold(int threshold) { this.threshold = threshold; }

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public int getSynced() { return synced; }

    public void setSynced(int synced) { this.synced = synced; }
}
