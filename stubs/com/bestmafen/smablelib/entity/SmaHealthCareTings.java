// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

/** Menstrual-cycle reminder settings sent to the watch (name spelled as the app spells it). */
public class SmaHealthCareTings {
    private int enabled;
    private int menstruationLength;
    private int periodLength;
    private String lastMenstruationTime;
    private int menstruationRemind;
    private int ovulationRemind;
    private int hour;
    private int minutes;

    public int getEnabled() { return enabled; }

    public void setEnabled(int enabled) { this.enabled = enabled; }

    public int getMenstruationLength() { return menstruationLength; }

    public void setMenstruationLength(int menstruationLength) { this.menstruationLength = menstruationLength; }

    public int getPeriodLength() { return periodLength; }

    public void setPeriodLength(int periodLength) { this.periodLength = periodLength; }

    public String getLastMenstruationTime() { return lastMenstruationTime; }

    public void setLastMenstruationTime(String lastMenstruationTime) { this.lastMenstruationTime = lastMenstruationTime; }

    public int getMenstruationRemind() { return menstruationRemind; }

    public void setMenstruationRemind(int menstruationRemind) { this.menstruationRemind = menstruationRemind; }

    public int getOvulationRemind() { return ovulationRemind; }

    public void setOvulationRemind(int ovulationRemind) { this.ovulationRemind = ovulationRemind; }

    public int getHour() { return hour; }

    public void setHour(int hour) { this.hour = hour; }

    public int getMinutes() { return minutes; }

    public void setMinutes(int minutes) { this.minutes = minutes; }
}
