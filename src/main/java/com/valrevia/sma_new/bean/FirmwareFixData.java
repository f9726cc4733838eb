/*
 * Describes a firmware release for a device: ids, version, device and product names, URLs,
 * timestamps as text, language and a description. It implements Parcelable, so it can be passed
 * between Android components. writeToParcel and the Parcel constructor handle the fields in one
 * shared order, and CREATOR uses that constructor to rebuild instances.
 */
package com.valrevia.sma_new.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareFixData implements Parcelable {
    /**
     * The two ids are longs, written with writeLong; every other field is a String.
     */
    private long id;
    private long distributor_id;
    private String version;
    private String device_type;
    private String device_name;
    private String manufacturer_name;
    private String dfu_name;
    private String product_name;
    private String device_url;
    /**
     * Timestamps are kept as strings, so any parsing or comparison has to happen outside this
     * class.
     */
    private String create_time;
    private String update_time;
    private String language;
    private String describe;
    private String firmware_url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDistributor_id() {
        return distributor_id;
    }

    public void setDistributor_id(long distributor_id) {
        this.distributor_id = distributor_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public void setManufacturer_name(String manufacturer_name) {
        this.manufacturer_name = manufacturer_name;
    }

    public String getDfu_name() {
        return dfu_name;
    }

    public void setDfu_name(String dfu_name) {
        this.dfu_name = dfu_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDevice_url() {
        return device_url;
    }

    public void setDevice_url(String device_url) {
        this.device_url = device_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFirmware_url() {
        return firmware_url;
    }

    public void setFirmware_url(String firmware_url) {
        this.firmware_url = firmware_url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. A
        // Parcel has no field names, so if version and device_type were swapped on only one side,
        // each would come back holding the other's value.
        dest.writeLong(this.id);
        dest.writeLong(this.distributor_id);
        // writeString accepts null, and readString returns it as null, so unset string fields
        // survive the round trip.
        dest.writeString(this.version);
        dest.writeString(this.device_type);
        dest.writeString(this.device_name);
        dest.writeString(this.manufacturer_name);
        dest.writeString(this.dfu_name);
        dest.writeString(this.product_name);
        dest.writeString(this.device_url);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.language);
        dest.writeString(this.describe);
        dest.writeString(this.firmware_url);
    }

    public FirmwareFixData() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. A new field must be added at the
     * same position in both methods.
     */
    protected FirmwareFixData(Parcel in) {
        this.id = in.readLong();
        this.distributor_id = in.readLong();
        this.version = in.readString();
        this.device_type = in.readString();
        this.device_name = in.readString();
        this.manufacturer_name = in.readString();
        this.dfu_name = in.readString();
        this.product_name = in.readString();
        this.device_url = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.language = in.readString();
        this.describe = in.readString();
        this.firmware_url = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild objects from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<FirmwareFixData> CREATOR = new Parcelable.Creator<FirmwareFixData>() {
        @Override
        public FirmwareFixData createFromParcel(Parcel source) {
            return new FirmwareFixData(source);
        }

        @Override
        public FirmwareFixData[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new FirmwareFixData[size];
        }
    };
}
