/*
 * Plain holder for one blood-pressure record with getters, setters and a toString of all five
 * fields; nothing is checked or derived.
 */
package com.valrevia.sma_new.bean;

/**
 * One blood-pressure sample of a user, listed in ServerData.blood_pressure_list.
 */
public class BloodPressureData {
    private int user_id;
    private long time;     // 时间戳
    /**
     * Kept apart from time; neither setter updates the other, so the two can disagree.
     */
    private String date;
    /**
     * No range or order check: a systolic below the diastolic is stored as given.
     */
    private int systolic;
    private int diastolic;

    @Override
    public String toString() {
        // date is quoted, so a null date prints as date='null'.
        return "BloodPressureData{" +
                "user_id=" + user_id +
                ", time=" + time +
                ", date='" + date + '\'' +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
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

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }
}
