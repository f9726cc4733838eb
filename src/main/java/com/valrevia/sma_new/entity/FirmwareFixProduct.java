/*
 * Describes a product offered for firmware repair by four strings: an image url, the product name,
 * a firmware prefix and a DFU name. It is Parcelable, writing and reading the four strings in the
 * same order so it can be passed between Android components. Null fields survive the round trip
 * because Parcel string writes accept null.
 */
package com.valrevia.sma_new.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareFixProduct implements Parcelable {

    public String imgUrl;
    public String productName;
    public String firmwarePrefix;
    public String dfuName;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.productName);
        dest.writeString(this.firmwarePrefix);
        dest.writeString(this.dfuName);
    }

    public FirmwareFixProduct() {
    }

    /**
     * Reads the four strings back in write order; since all four share one type, swapping two
     * lines would not fail but would quietly exchange their values.
     */
    protected FirmwareFixProduct(Parcel in) {
        this.imgUrl = in.readString();
        this.productName = in.readString();
        this.firmwarePrefix = in.readString();
        this.dfuName = in.readString();
    }

    /**
     * Android uses this Creator to rebuild instances and arrays from a parcel.
     */
    public static final Creator<FirmwareFixProduct> CREATOR = new Creator<FirmwareFixProduct>() {
        @Override
        public FirmwareFixProduct createFromParcel(Parcel source) {
            return new FirmwareFixProduct(source);
        }

        @Override
        public FirmwareFixProduct[] newArray(int size) {
            return new FirmwareFixProduct[size];
        }
    };

    @Override
    public String toString() {
        return "FirmwareFixProduct{" +
                "imgUrl='" + imgUrl + '\'' +
                ", productName='" + productName + '\'' +
                ", firmwarePrefix='" + firmwarePrefix + '\'' +
                ", dfuName='" + dfuName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
