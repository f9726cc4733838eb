/*
 * Writes a ResponseBody into a file when the Flowable is subscribed, on the thread that
 * subscribes. It emits Integer percentages as they change, then 100 if that was not yet sent, then
 * the file's absolute path as a String, and then completes. Subscribers tell progress from the
 * result by the item's type. An exception thrown while reading or writing leaves subscribe, and
 * Flowable.create passes it to onError.
 */
package com.valrevia.sma_new.utils.retrofit;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import okhttp3.ResponseBody;

/**
 * 把ResponseBody写入文件: 发出下载进度(Integer, 0-100), 写完后发出文件路径(String)并结束
 */
public class DownLoadOnSubscribe implements FlowableOnSubscribe<Object> {
    private ResponseBody mBody;
    private File mFile;

    public DownLoadOnSubscribe(ResponseBody body, File file) {
        mBody = body;
        mFile = file;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
        // contentLength is -1 when the length is unknown, and then no progress is emitted per
        // chunk.
        long total = mBody.contentLength();
        long written = 0;
        int lastProgress = -1;
        InputStream is = mBody.byteStream();
        OutputStream os = new BufferedOutputStream(new FileOutputStream(mFile));
        try {
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                written += len;
                // 长度未知时只在结束时报告100
                if (total > 0) {
                    // The multiply is done in long arithmetic: 4096 of 8192 bytes gives 50. Only
                    // changed values are emitted, so each percentage goes out at most once.
                    int progress = (int) (written * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        emitter.onNext(progress);
                    }
                }
            }
            os.flush();
        } finally {
            // Both streams are closed even when a read or write throws.
            os.close();
            is.close();
        }
        // Covers an unknown length, or a final chunk that never reached 100, so subscribers always
        // see 100 before the path.
        if (lastProgress != 100) {
            emitter.onNext(100);
        }
        emitter.onNext(mFile.getAbsolutePath());
        emitter.onComplete();
    }
}
