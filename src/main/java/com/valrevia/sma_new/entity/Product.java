/*
 * Describes a selectable device by image, name and description resource ids plus a device type
 * string; the constructor takes deviceType before describeRes.
 */
package com.valrevia.sma_new.entity;

public class Product {

    public int imgRes;
    public int nameRes;
    public int describeRes;
    public String deviceType;

    public Product(int imgRes, int nameRes, String deviceType, int describeRes) {
        this.imgRes = imgRes;
        this.nameRes = nameRes;
        this.deviceType = deviceType;
        this.describeRes = describeRes;
    }
}
