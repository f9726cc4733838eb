package com.valrevia.sma_new.bean;

/**
 * Latest app version published on the server.
 */
public class AppUpdate {
    /**
     * No setters, so the fields keep 0 and null unless set reflectively.
     */
    private int version_code;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public String getUrl() {
        return url;
    }
}
