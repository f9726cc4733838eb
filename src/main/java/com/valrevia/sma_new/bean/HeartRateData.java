/*
 * Plain holder for one heart-rate sample with getters, setters and a toString of all five fields;
 * no value is checked.
 */
package com.valrevia.sma_new.bean;

/**
 * One heart-rate sample of a user, listed in ServerData.heart_rate_list.
 */
public class HeartRateData {
    private int user_id;
    private long time;     // 时间戳
    private String date;
    /**
     * Plain int with no check on which kinds are allowed.
     */
    private int type;
    /**
     * Any int is accepted, including 0 or a negative number.
     */
    private int value;

    @Override
    public String toString() {
        // date is quoted, so a null date prints as date='null'.
        return "HeartRateData{" +
                "user_id=" + user_id +
                ", time=" + time +
                ", date='" + date + '\'' +
                ", type=" + type +
                ", value=" + value +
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
