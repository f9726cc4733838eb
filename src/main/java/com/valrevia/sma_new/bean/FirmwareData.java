package com.valrevia.sma_new.bean;

/**
 * Latest firmware published on the server for a device: version and download address.
 */
public class FirmwareData {
    private String version;
    /**
     * No setters, so both stay null unless set reflectively. The version is a string, so comparing
     * versions means parsing it.
     */
    private String firmware_url;

    public String getVersion() {
        return version;
    }

    public String getFirmware_url() {
        return firmware_url;
    }
}
