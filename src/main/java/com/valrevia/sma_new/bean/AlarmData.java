/*
 * Plain holder for one alarm record, with getters, setters and a toString that prints all five
 * fields; no value is checked or derived.
 */
package com.valrevia.sma_new.bean;

/**
 * One alarm of a user (time, repeat bit mask, enabled 0/1, tag), listed in ServerData.alarm_list.
 */
public class AlarmData {
    private int user_id;
    private long time;     // 时间戳
    /**
     * Stored as given; the setter accepts any int.
     */
    private int repeat;
    /**
     * An int, not a boolean, so any value can be set, not just 0 or 1.
     */
    private int enabled;
    private String tag;

    @Override
    public String toString() {
        // tag is printed in quotes, so a null tag shows as tag='null'.
        return "AlarmData{" +
                "user_id=" + user_id +
                ", time=" + time +
                ", repeat=" + repeat +
                ", enabled=" + enabled +
                ", tag='" + tag + '\'' +
                '}';
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
