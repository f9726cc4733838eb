/*
 * Turns each downloaded ResponseBody into a Flowable produced by DownLoadOnSubscribe, which is
 * given that body and the target file fixed at construction.
 */
package com.valrevia.sma_new.utils.retrofit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

/**
 * 文件下载的处理类
 */
public class DownloadTransformer implements FlowableTransformer<ResponseBody, Object> {

    private File mFile;

    public DownloadTransformer(File file) {
        mFile = file;
    }

    @Override
    public Publisher<Object> apply(Flowable<ResponseBody> upstream) {
        return upstream.flatMap(new Function<ResponseBody, Publisher<Object>>() {
            @Override
            public Publisher<Object> apply(ResponseBody responseBody) throws Exception {
                // BUFFER queues every emitted item while the downstream is slower, so none are
                // dropped.
                return Flowable.create(new DownLoadOnSubscribe(responseBody, mFile), BackpressureStrategy.BUFFER);
            }
        });
    }
}
