package com.valrevia.sma_new.interfaces;

/**
 * https请求回调
 */
public interface HttpCallBack<T> {
    /** 联网请求结果返回 */
    void handleResponse(T response);
    /** 完成 */
    void handleComplete();
}
