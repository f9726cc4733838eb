/*
 * Plain holder for one step sample with getters, setters and a toString of all seven fields;
 * nothing is checked or derived.
 */
package com.valrevia.sma_new.bean;

/**
 * One step/sport sample of a user at one time, listed in ServerData.sport_list.
 */
public class SportData {
    private int user_id;
    private long time;     // 时间戳
    private String date;
    /**
     * Plain int with no check on allowed modes.
     */
    private int mode;
    private int step;
    /**
     * The only double here, so toString prints a whole value such as 12 as calorie=12.0.
     */
    private double calorie;
    /**
     * An int, so it holds whole units only.
     */
    private int distance;

    @Override
    public String toString() {
        return "SportData{" +
                "user_id=" + user_id +
                ", time=" + time +
                ", date='" + date + '\'' +
                ", mode=" + mode +
                ", step=" + step +
                ", calorie=" + calorie +
                ", distance=" + distance +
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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
