/*
 * Plain holder for one exercise session with getters, setters and a toString of all fourteen
 * fields. Every field is independent: nothing here derives duration from start and end, or pace
 * from speed, so the caller must keep them consistent.
 */
package com.valrevia.sma_new.bean;

/**
 * One exercise session of a user, listed in ServerData.exercise_list.
 */
public class ExerciseData {
    private int user_id;
    private long start;     // 时间戳
    private long end;     // 时间戳
    /**
     * Not computed from start and end; with start 1000, end 1600 and duration never set, duration
     * stays 0.
     */
    private int duration;
    private String date;
    private int altitude;
    private int air_pressure;
    private int spm;
    /**
     * Plain int; no check restricts it to known kinds of exercise.
     */
    private int type;
    private int step;
    /**
     * step, distance, cal, speed and pace are ints, so fractional values are cut off by whoever
     * fills them, unlike the double calorie in SportData.
     */
    private int distance;
    private int cal;
    private int speed;
    private int pace;

    @Override
    public String toString() {
        // Prints the fields in declaration order; only date is quoted.
        return "ExerciseData{" +
                "user_id=" + user_id +
                ", start=" + start +
                ", end=" + end +
                ", duration=" + duration +
                ", date='" + date + '\'' +
                ", altitude=" + altitude +
                ", air_pressure=" + air_pressure +
                ", spm=" + spm +
                ", type=" + type +
                ", step=" + step +
                ", distance=" + distance +
                ", cal=" + cal +
                ", speed=" + speed +
                ", pace=" + pace +
                '}';
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int getAir_pressure() {
        return air_pressure;
    }

    public void setAir_pressure(int air_pressure) {
        this.air_pressure = air_pressure;
    }

    public int getSpm() {
        return spm;
    }

    public void setSpm(int spm) {
        this.spm = spm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCal() {
        return cal;
    }

    public void setCal(int cal) {
        this.cal = cal;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }
}
