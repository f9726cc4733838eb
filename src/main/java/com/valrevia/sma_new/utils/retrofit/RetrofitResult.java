/*
 * Three callbacks that RetrofitTools invokes on the main thread for each request.
 */
package com.valrevia.sma_new.utils.retrofit;

public interface RetrofitResult<T> {
    void handleResponse(T t);
    void handleError(Throwable e);
    void handleComplete();
}
