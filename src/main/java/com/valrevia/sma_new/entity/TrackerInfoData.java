/*
 * Holds the summary of one tracked exercise as display text: times, rest time, distance, calories,
 * heart rate, steps and cadence, pace and speed, and altitude and air pressure figures. All twenty
 * fields are private strings with plain getters and setters, so values arrive already formatted as
 * text. The class is Parcelable: writeToParcel writes the twenty strings and the Parcel
 * constructor reads them back in the same order, which lets a record be passed between Android
 * components.
 */
package com.valrevia.sma_new.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackerInfoData implements Parcelable {
    private String time;
    private String trackerTime;
    private String restTime;
    private String distance;
    private String kcal;
    /**
     * Heart-rate figures: average, maximum and last value, each kept as text.
     */
    private String avgHR;
    private String maxHR;
    private String lastHR;
    private String step;
    /**
     * Cadence figures: average and maximum steps per minute, as text.
     */
    private String avgSpm;
    private String maxSpm;
    private String avgPace;
    private String avgSpeed;
    /**
     * Altitude figures: average, total climb, maximum and last value.
     */
    private String avgAltitude;
    private String altitudeClimb;
    private String maxAltitude;
    private String lastAltitude;
    /**
     * Air pressure figures: average, maximum and last value.
     */
    private String avgAirPressure;
    private String maxAirPressure;
    private String lastAirPressure;

    /**
     * Prints every field in declaration order, with each value in single quotes.
     */
    @Override
    public String toString() {
        return "TrackerInfoData{" +
                "time='" + time + '\'' +
                ", trackerTime='" + trackerTime + '\'' +
                ", restTime='" + restTime + '\'' +
                ", distance='" + distance + '\'' +
                ", kcal='" + kcal + '\'' +
                ", avgHR='" + avgHR + '\'' +
                ", maxHR='" + maxHR + '\'' +
                ", lastHR='" + lastHR + '\'' +
                ", step='" + step + '\'' +
                ", avgSpm='" + avgSpm + '\'' +
                ", maxSpm='" + maxSpm + '\'' +
                ", avgPace='" + avgPace + '\'' +
                ", avgSpeed='" + avgSpeed + '\'' +
                ", avgAltitude='" + avgAltitude + '\'' +
                ", altitudeClimb='" + altitudeClimb + '\'' +
                ", maxAltitude='" + maxAltitude + '\'' +
                ", lastAltitude='" + lastAltitude + '\'' +
                ", avgAirPressure='" + avgAirPressure + '\'' +
                ", maxAirPressure='" + maxAirPressure + '\'' +
                ", lastAirPressure='" + lastAirPressure + '\'' +
                '}';
    }

    /**
     * Each accessor below returns or replaces one field unchanged, with no parsing or checks.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrackerTime() {
        return trackerTime;
    }

    public void setTrackerTime(String trackerTime) {
        this.trackerTime = trackerTime;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public String getAvgHR() {
        return avgHR;
    }

    public void setAvgHR(String avgHR) {
        this.avgHR = avgHR;
    }

    public String getMaxHR() {
        return maxHR;
    }

    public void setMaxHR(String maxHR) {
        this.maxHR = maxHR;
    }

    public String getLastHR() {
        return lastHR;
    }

    public void setLastHR(String lastHR) {
        this.lastHR = lastHR;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getAvgSpm() {
        return avgSpm;
    }

    public void setAvgSpm(String avgSpm) {
        this.avgSpm = avgSpm;
    }

    public String getMaxSpm() {
        return maxSpm;
    }

    public void setMaxSpm(String maxSpm) {
        this.maxSpm = maxSpm;
    }

    public String getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(String avgPace) {
        this.avgPace = avgPace;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getAvgAltitude() {
        return avgAltitude;
    }

    public void setAvgAltitude(String avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public String getAltitudeClimb() {
        return altitudeClimb;
    }

    public void setAltitudeClimb(String altitudeClimb) {
        this.altitudeClimb = altitudeClimb;
    }

    public String getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(String maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public String getLastAltitude() {
        return lastAltitude;
    }

    public void setLastAltitude(String lastAltitude) {
        this.lastAltitude = lastAltitude;
    }

    public String getAvgAirPressure() {
        return avgAirPressure;
    }

    public void setAvgAirPressure(String avgAirPressure) {
        this.avgAirPressure = avgAirPressure;
    }

    public String getMaxAirPressure() {
        return maxAirPressure;
    }

    public void setMaxAirPressure(String maxAirPressure) {
        this.maxAirPressure = maxAirPressure;
    }

    public String getLastAirPressure() {
        return lastAirPressure;
    }

    public void setLastAirPressure(String lastAirPressure) {
        this.lastAirPressure = lastAirPressure;
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty fields as strings in declaration order; Parcel.writeString also accepts
     * null values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.trackerTime);
        dest.writeString(this.restTime);
        dest.writeString(this.distance);
        dest.writeString(this.kcal);
        dest.writeString(this.avgHR);
        dest.writeString(this.maxHR);
        dest.writeString(this.lastHR);
        dest.writeString(this.step);
        dest.writeString(this.avgSpm);
        dest.writeString(this.maxSpm);
        dest.writeString(this.avgPace);
        dest.writeString(this.avgSpeed);
        dest.writeString(this.avgAltitude);
        dest.writeString(this.altitudeClimb);
        dest.writeString(this.maxAltitude);
        dest.writeString(this.lastAltitude);
        dest.writeString(this.avgAirPressure);
        dest.writeString(this.maxAirPressure);
        dest.writeString(this.lastAirPressure);
    }

    public TrackerInfoData() {
    }

    /**
     * Reads in the same order writeToParcel writes. Every field is a string, so two swapped lines
     * would not throw; they would silently exchange two values. The order must stay identical to
     * the write side.
     */
    protected TrackerInfoData(Parcel in) {
        this.time = in.readString();
        this.trackerTime = in.readString();
        this.restTime = in.readString();
        this.distance = in.readString();
        this.kcal = in.readString();
        this.avgHR = in.readString();
        this.maxHR = in.readString();
        this.lastHR = in.readString();
        this.step = in.readString();
        this.avgSpm = in.readString();
        this.maxSpm = in.readString();
        this.avgPace = in.readString();
        this.avgSpeed = in.readString();
        this.avgAltitude = in.readString();
        this.altitudeClimb = in.readString();
        this.maxAltitude = in.readString();
        this.lastAltitude = in.readString();
        this.avgAirPressure = in.readString();
        this.maxAirPressure = in.readString();
        this.lastAirPressure = in.readString();
    }

    /**
     * Android uses this Creator to rebuild a record from a parcel and to allocate arrays of
     * records.
     */
    public static final Parcelable.Creator<TrackerInfoData> CREATOR = new Parcelable.Creator<TrackerInfoData>() {
        @Override
        public TrackerInfoData createFromParcel(Parcel source) {
            return new TrackerInfoData(source);
        }

        @Override
        public TrackerInfoData[] newArray(int size) {
            return new TrackerInfoData[size];
        }
    };
}
