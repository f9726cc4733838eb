/*
 * Receives download progress as text or a percentage, and reports failure or completion.
 */
package com.valrevia.sma_new.interfaces;

public interface DownloadCallBack {
    void onProgressText(String text);
    void onProgress(int percent);
    void onFailure(String error);
    void onComplete();
}
