/*
 * Subclasses get a download stream split by value type; values that are neither Integer nor String
 * are dropped, and completion calls nothing, so the String path is the only success signal.
 */
package com.valrevia.sma_new.utils.retrofit;

import android.content.Context;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 文件下载的订阅者: 进度(Integer)交给_onProgress, 保存好的文件路径(String)交给_onNext, 失败交给_onError
 */
public abstract class DownLoadSubscriber extends ResourceSubscriber<Object> {
    public DownLoadSubscriber(Context context) {
    }

    @Override
    public void onNext(Object o) {
        if (o instanceof Integer) {
            _onProgress((Integer) o);
        } else if (o instanceof String) {
            _onNext((String) o);
        }
    }

    @Override
    public void onError(Throwable t) {
        // getMessage can return null, so _onError may receive null.
        _onError(t.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void _onNext(String path);

    protected abstract void _onProgress(Integer percent);

    protected abstract void _onError(String message);
}
