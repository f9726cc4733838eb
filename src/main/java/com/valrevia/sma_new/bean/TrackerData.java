/*
 * Plain holder for one track point with getters, setters and a toString of all eight fields. start
 * ties the point to its session by value alone; nothing here checks that time is at or after
 * start.
 */
package com.valrevia.sma_new.bean;

/**
 * One GPS track point of an exercise that began at start, listed in ServerData.tracker_list.
 */
public class TrackerData {
    private int user_id;
    private long time;     // 时间戳
    private String date;
    /**
     * A long, like time and like ExerciseData.start.
     */
    private long start;
    private int type;
    /**
     * No range check; a point never set reads 0.0 for latitude and longitude and cannot be told
     * apart from a real point at 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * A double here, while ExerciseData.altitude is an int.
     */
    private double altitude;

    @Override
    public String toString() {
        return "TrackerData{" +
                "user_id=" + user_id +
                ", time=" + time +
                ", date='" + date + '\'' +
                ", start=" + start +
                ", type=" + type +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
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

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
