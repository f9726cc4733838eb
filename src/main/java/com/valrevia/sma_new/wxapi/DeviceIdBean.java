package com.valrevia.sma_new.wxapi;

/**
 * WeChat device-id (getqrcode) answer.
 */
public class DeviceIdBean {
    /**
     * Set from the answer, so it has only a getter. It is null when the answer lacked the field.
     */
    private String deviceid;

    public String getDeviceid() {
        return deviceid;
    }
}
