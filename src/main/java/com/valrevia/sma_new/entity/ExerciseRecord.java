/*
 * Stores one exercise record's type, start, end, step count and heart rate, and flattens it into a
 * Parcel so it can be passed between Android components. writeToParcel and the Parcel constructor
 * use the same order: an int, two longs, then two ints.
 */
package com.valrevia.sma_new.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseRecord implements Parcelable {

    public int type;
    public long start;
    public long end;
    public int step;
    public int rate;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeInt(this.step);
        dest.writeInt(this.rate);
    }

    public ExerciseRecord() {
    }

    /**
     * Must read the fields in the same order writeToParcel wrote them, or start and end would take
     * wrong values.
     */
    protected ExerciseRecord(Parcel in) {
        this.type = in.readInt();
        this.start = in.readLong();
        this.end = in.readLong();
        this.step = in.readInt();
        this.rate = in.readInt();
    }

    /**
     * Android uses this Creator to rebuild records from a parcel and to allocate arrays of them.
     */
    public static final Creator<ExerciseRecord> CREATOR = new Creator<ExerciseRecord>() {
        @Override
        public ExerciseRecord createFromParcel(Parcel source) {
            return new ExerciseRecord(source);
        }

        @Override
        public ExerciseRecord[] newArray(int size) {
            return new ExerciseRecord[size];
        }
    };

    /**
     * The rate field is printed under the label avgRate.
     */
    @Override
    public String toString() {
        return "ExerciseRecord{" +
                "start=" + start +
                ", end=" + end +
                ", step=" + step +
                ", avgRate=" + rate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
