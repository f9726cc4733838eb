// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** An alarm on the watch: time in ms, repeat-day bits, enabled 0/1, label. */
public class SmaAlarm implements Parcelable {
    private long id;
    private long time;
    private int repeat;
    /** A new alarm is on (the app adds alarms without setting it, and sends only enabled ones). */
    private int enabled = 1;
    private String tag;
    private String account;

    public SmaAlarm() {
    }

    protected SmaAlarm(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        repeat = in.readInt();
        enabled = in.readInt();
        tag = in.readString();
        account = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeInt(repeat);
        dest.writeInt(enabled);
        dest.writeString(tag);
        dest.writeString(account);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmaAlarm> CREATOR = new Creator<SmaAlarm>() {
        @Override
        public SmaAlarm createFromParcel(Parcel in) {
            return new SmaAlarm(in);
        }

        @Override
        public SmaAlarm[] newArray(int size) {
            return new SmaAlarm[size];
        }
    };

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public int getRepeat() { return repeat; }

    public void setRepeat(int repeat) { this.repeat = repeat; }

    public int getEnabled() { return enabled; }

    public void setEnabled(int enabled) { this.enabled = enabled; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }
}
