/*
 * Holds one tracker summary row for display: a time, a tracker time, and three slots (left, center
 * and right), each with its own data, type and unit strings, plus an int type and a start value.
 * Each field has a plain getter and setter, and the class is Parcelable so rows can be passed
 * between Android components. writeToParcel and the Parcel constructor list all thirteen fields in
 * the same order. The left slot is written as type, unit, data, while the center slot is written
 * as data, type, unit, so any new field must match the exact sequence of both methods.
 */
package com.valrevia.sma_new.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackerData implements Parcelable {

    private String time;
    private String trackerTime;
    private String leftType;
    private String leftUnit;
    private String leftData;
    private String centerData;
    private String centerType;
    private String centerUnit;
    private String rightData;
    private String rightType;
    private String rightUnit;
    /**
     * An int, unlike the string type held by each slot.
     */
    private int type;
    /**
     * Public as well as reachable through getStart and setStart, so callers may use either.
     */
    public long start;

    @Override
    public String toString() {
        return "TrackerData{" +
                "time='" + time + '\'' +
                ", trackerTime='" + trackerTime + '\'' +
                ", leftType='" + leftType + '\'' +
                ", leftUnit='" + leftUnit + '\'' +
                ", leftData='" + leftData + '\'' +
                ", centerData='" + centerData + '\'' +
                ", centerType='" + centerType + '\'' +
                ", centerUnit='" + centerUnit + '\'' +
                ", rightData='" + rightData + '\'' +
                ", rightType='" + rightType + '\'' +
                ", rightUnit='" + rightUnit + '\'' +
                ", type=" + type +
                ", start=" + start +
                '}';
    }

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

    public String getLeftType() {
        return leftType;
    }

    public void setLeftType(String leftType) {
        this.leftType = leftType;
    }

    public String getLeftUnit() {
        return leftUnit;
    }

    public void setLeftUnit(String leftUnit) {
        this.leftUnit = leftUnit;
    }

    public String getLeftData() {
        return leftData;
    }

    public void setLeftData(String leftData) {
        this.leftData = leftData;
    }

    public String getCenterData() {
        return centerData;
    }

    public void setCenterData(String centerData) {
        this.centerData = centerData;
    }

    public String getCenterType() {
        return centerType;
    }

    public void setCenterType(String centerType) {
        this.centerType = centerType;
    }

    public String getCenterUnit() {
        return centerUnit;
    }

    public void setCenterUnit(String centerUnit) {
        this.centerUnit = centerUnit;
    }

    public String getRightData() {
        return rightData;
    }

    public void setRightData(String rightData) {
        this.rightData = rightData;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }

    public String getRightUnit() {
        return rightUnit;
    }

    public void setRightUnit(String rightUnit) {
        this.rightUnit = rightUnit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven strings first, then type as an int and start as a long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.trackerTime);
        dest.writeString(this.leftType);
        dest.writeString(this.leftUnit);
        dest.writeString(this.leftData);
        dest.writeString(this.centerData);
        dest.writeString(this.centerType);
        dest.writeString(this.centerUnit);
        dest.writeString(this.rightData);
        dest.writeString(this.rightType);
        dest.writeString(this.rightUnit);
        dest.writeInt(this.type);
        dest.writeLong(this.start);
    }

    public TrackerData() {
    }

    /**
     * Mirrors writeToParcel field for field. Since most fields are strings, a misordered line
     * would not throw; it would put values into the wrong slot.
     */
    protected TrackerData(Parcel in) {
        this.time = in.readString();
        this.trackerTime = in.readString();
        this.leftType = in.readString();
        this.leftUnit = in.readString();
        this.leftData = in.readString();
        this.centerData = in.readString();
        this.centerType = in.readString();
        this.centerUnit = in.readString();
        this.rightData = in.readString();
        this.rightType = in.readString();
        this.rightUnit = in.readString();
        this.type = in.readInt();
        this.start = in.readLong();
    }

    /**
     * Android uses this Creator to rebuild rows from a parcel and to allocate arrays of them.
     */
    public static final Creator<TrackerData> CREATOR = new Creator<TrackerData>() {
        @Override
        public TrackerData createFromParcel(Parcel source) {
            return new TrackerData(source);
        }

        @Override
        public TrackerData[] newArray(int size) {
            return new TrackerData[size];
        }
    };
}
