// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** Watch light period: on/off, start and end hour. */
public class SmaLightSettings {
    private int enabled1;
    private int start1;
    private int end1;

    public int getEnabled1() { return enabled1; }

    public void setEnabled1(int enabled1) { this.enabled1 = enabled1; }

    public int getStart1() { return start1; }

    public void setStart1(int start1) { this.start1 = start1; }

    public int getEnd1() { return end1; }

    public void setEnd1(int end1) { this.end1 = end1; }
}
