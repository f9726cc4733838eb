// Stand-in for the abupdate FOTA SDK's VersionInfo (com.abupdate.iot_libs, not served): a firmware
// version the agent holds (a run adds one through OtaAgentPolicy.addVersion).
package com.abupdate.iot_libs.info;

public class VersionInfo {
    public String versionName;
    public String versionAlias;
    /** Where the firmware file is fetched from over HTTP. */
    public String deltaUrl;
    public long fileSize;

    public VersionInfo(String versionName, String versionAlias, String deltaUrl, long fileSize) {
        this.versionName = versionName;
        this.versionAlias = versionAlias;
        this.deltaUrl = deltaUrl;
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "VersionInfo{versionName=" + versionName + ", versionAlias=" + versionAlias + ", deltaUrl="
                + deltaUrl + ", fileSize=" + fileSize + "}";
    }
}
