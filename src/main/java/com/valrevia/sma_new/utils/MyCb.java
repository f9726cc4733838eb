/*
 * Callback that reports only whether a background task succeeded.
 */
package com.valrevia.sma_new.utils;

/**
 * 后台任务(上传数据、下载文件、标记已同步)完成的回调, 可能在子线程中回调
 */
public interface MyCb {
    void onComplete(boolean success);
}
