/*
 * Holds one sleep record: a user id, a numeric time with a separate date string, and three int
 * values (mode, strong and soft), with a field-by-field toString.
 */
package com.valrevia.sma_new.bean;

public class SleepData {
    private int user_id;
    /**
     * time and date are set separately, and nothing here keeps them consistent.
     */
    private long time;     // 时间戳
    private String date;
    /**
     * mode, strong and soft are plain ints with no range checks, so any value passes through.
     */
    private int mode;
    private int strong;
    private int soft;

    @Override
    public String toString() {
        return "SleepData{" +
                "user_id=" + user_id +
                ", time=" + time +
                ", date='" + date + '\'' +
                ", mode=" + mode +
                ", strong=" + strong +
                ", soft=" + soft +
                '}';
    }

    public SleepData() {
    }

    /**
     * Arguments follow field order, and all six are ints except time (long) and date (String).
     */
    public SleepData(int user_id, long time, String date, int mode, int strong, int soft) {
        this.user_id = user_id;
        this.time = time;
        this.date = date;
        this.mode = mode;
        this.strong = strong;
        this.soft = soft;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStrong() {
        return strong;
    }

    public void setStrong(int strong) {
        this.strong = strong;
    }

    public int getSoft() {
        return soft;
    }

    public void setSoft(int soft) {
        this.soft = soft;
    }
}
