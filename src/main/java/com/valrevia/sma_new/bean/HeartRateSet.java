/*
 * Plain holder for automatic heart-rate settings with getters, setters and a toString of all five
 * fields. start and end are not range-checked or ordered, so start 22 with end 6 is stored as
 * given.
 */
package com.valrevia.sma_new.bean;

/**
 * Automatic heart-rate measuring settings of a user (hours start to end, interval); ServerData.heart_rate_set.
 */
public class HeartRateSet {
    private int user_id;
    private int start;
    private int end;
    /**
     * An int, not a boolean; any value can be set.
     */
    private int enabled;
    /**
     * Not checked; 0 or a negative interval is accepted.
     */
    private int interval;

    @Override
    public String toString() {
        return "HeartRateSet{" +
                "user_id=" + user_id +
                ", start=" + start +
                ", end=" + end +
                ", enabled=" + enabled +
                ", interval=" + interval +
                '}';
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
