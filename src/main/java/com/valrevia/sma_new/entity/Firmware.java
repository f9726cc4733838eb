package com.valrevia.sma_new.entity;

/**
 * Firmware update found by the OTA check: file name, download address, size and version.
 */
public class Firmware {
    /**
     * Only version has a getter. fileName, downloadUrl and fileSize can be set here but not read
     * back.
     */
    private String fileName;
    private String downloadUrl;
    private long fileSize;
    private String version;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
