// Stand-in for the abupdate FOTA SDK's CustomDeviceInfo (com.abupdate.iot_libs, not served): the
// device the agent checks for; version is the firmware version the device reports.
package com.abupdate.iot_libs.info;

public class CustomDeviceInfo {
    public String mid, models, oem, platform, version, deviceType, productId, productSecret;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProduct_secret(String productSecret) {
        this.productSecret = productSecret;
    }
}
