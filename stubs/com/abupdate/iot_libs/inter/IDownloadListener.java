// Stand-in for the abupdate FOTA SDK's IDownloadListener (com.abupdate.iot_libs, not served).
package com.abupdate.iot_libs.inter;

public interface IDownloadListener {
    void onPrepare();

    void onDownloadProgress(long total, long downloaded);

    void onCompleted();

    void onCancel();

    void onFailed(int errorCode);
}
