// Stand-in for the abupdate FOTA SDK's ICheckVersionCallback (com.abupdate.iot_libs, not served).
package com.abupdate.iot_libs.inter;

import com.abupdate.iot_libs.info.VersionInfo;

public interface ICheckVersionCallback {
    void onCheckSuccess(VersionInfo versionInfo);

    void onCheckFail(int errorCode);
}
