// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One GPS track point of a workout. */
public class SmaTracker implements Parcelable {
    public long start;
    public long time;
    public String date;
    public int type;
    public double latitude;
    public double longitude;
    public int altitude;
    public int synced;

    public SmaTracker() {
    }

    protected SmaTracker(Parcel in) {
        start = in.readLong();
        time = in.readLong();
        date = in.readString();
        type = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readInt();
        synced = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(time);
        dest.writeString(date);
        dest.writeInt(type);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(altitude);
        dest.writeInt(synced);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmaTracker> CREATOR = new Creator<SmaTracker>() {
        @Override
        public SmaTracker createFromParcel(Parcel in) {
            return new SmaTracker(in);
        }

        @Override
        public SmaTracker[] newArray(int size) {
            return new SmaTracker[size];
        }
    };
}
