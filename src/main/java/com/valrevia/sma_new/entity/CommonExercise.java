/*
 * Extends the library exercise record with heart-rate summary values and a track flag, and makes
 * the whole object Parcelable so it can be passed between Android components. writeToParcel and
 * the Parcel constructor must list the fields in the same order and with the same types, this
 * class's own fields first and then the inherited ones. A field added here or to SmaExercise has
 * to go at the same position in both methods.
 */
package com.valrevia.sma_new.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bestmafen.smablelib.entity.SmaExercise;

public class CommonExercise extends SmaExercise implements Parcelable {

    /**
     * Average, maximum and last heart-rate values; they travel through the parcel together with
     * the inherited fields.
     */
    public int avgRate, maxRate, lastRate;

    public boolean hasTrack;

    /**
     * Android uses this Creator to rebuild instances through the protected constructor and to
     * allocate arrays of them.
     */
    public static final Creator<CommonExercise> CREATOR = new Creator<CommonExercise>() {
        @Override
        public CommonExercise createFromParcel(Parcel in) {
            return new CommonExercise(in);
        }

        @Override
        public CommonExercise[] newArray(int size) {
            return new CommonExercise[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.avgRate);
        dest.writeInt(this.maxRate);
        dest.writeInt(this.lastRate);
        // The boolean goes out as one byte, 1 for true and 0 for false, and is read back with any
        // non-zero byte meaning true.
        dest.writeByte(this.hasTrack ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeInt(this.duration);
        dest.writeString(this.date);
        dest.writeInt(this.altitude);
        dest.writeInt(this.airPressure);
        dest.writeInt(this.spm);
        dest.writeInt(this.type);
        dest.writeInt(this.step);
        dest.writeInt(this.distance);
        // cal is the only double in the parcel; reading it as any other type would shift every
        // field after it.
        dest.writeDouble(this.cal);
        dest.writeInt(this.speed);
        dest.writeInt(this.pace);
        dest.writeString(this.account);
        dest.writeInt(this.synced);
    }

    public CommonExercise() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it.
     */
    protected CommonExercise(Parcel in) {
        this.avgRate = in.readInt();
        this.maxRate = in.readInt();
        this.lastRate = in.readInt();
        this.hasTrack = in.readByte() != 0;
        this.id = in.readLong();
        this.start = in.readLong();
        this.end = in.readLong();
        this.duration = in.readInt();
        this.date = in.readString();
        this.altitude = in.readInt();
        this.airPressure = in.readInt();
        this.spm = in.readInt();
        this.type = in.readInt();
        this.step = in.readInt();
        this.distance = in.readInt();
        this.cal = in.readDouble();
        this.speed = in.readInt();
        this.pace = in.readInt();
        this.account = in.readString();
        this.synced = in.readInt();
    }

    @Override
    public String toString() {
        return "CommonExercise{" +
                "avgRate=" + avgRate +
                ", maxRate=" + maxRate +
                ", lastRate=" + lastRate +
                ", hasTrack=" + hasTrack +
                ", id=" + id +
                ", start=" + start +
                ", end=" + end +
                ", duration=" + duration +
                ", date='" + date + '\'' +
                ", altitude=" + altitude +
                ", airPressure=" + airPressure +
                ", spm=" + spm +
                ", type=" + type +
                ", step=" + step +
                ", distance=" + distance +
                ", cal=" + cal +
                ", speed=" + speed +
                ", pace=" + pace +
                ", account='" + account + '\'' +
                ", synced=" + synced +
                '}';
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
