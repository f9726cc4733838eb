/*
 * Downloads watch face files and their PNG thumbnails into a "watch_faces" folder under the public
 * Downloads directory. init must run once first: it sets the root folder and starts a single
 * worker thread. That thread waits on mLock while the task queue is empty; otherwise it takes the
 * oldest task, renames it from "tea.bin" to "png" and streams the HTTP response into that file.
 * saveThumbnail queues tasks and wakes the worker, while saveWatchFaceFile downloads a full watch
 * face on a thread of its own and reports through a callback. Both paths refuse names whose
 * canonical path falls outside the root folder.
 */
package com.valrevia.sma_new.biz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.bestmafen.easeblelib.util.L;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.retrofit.RetrofitUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 表盘下载，保存
 */

public class WatchFaceManager {
    private static WatchFaceManager mInstance;
    private final Object mLock = new Object();
    private Context mContext;
    private Drawable mPlaceDrawable;
    private File mRootFile;
    /**
     * Pads numbers to six digits, so 42 formats as "000042".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("000000");

    /**
     * volatile so that the worker thread sees the false written by init. The loop runs only while
     * this is false.
     */
    private volatile boolean isExit = true;
    /**
     * Used first in, first out: tasks are appended at the end and taken from index 0.
     */
    private List<Task> mTasks = new ArrayList<>();

    /**
     * Created once per instance. A Thread can be started only once, so a second init call makes
     * start throw IllegalThreadStateException.
     */
    private final Thread mWorkThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!isExit) {
                // The worker sleeps only when the queue is empty; if tasks are waiting it goes
                // straight on, and saveThumbnail's notifyAll wakes it.
                if (mTasks.size() == 0) {
                    try {
                        synchronized (mLock) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Recreates the folder in case it was removed after init.
                    if (!mRootFile.exists() && mRootFile.mkdir())
                        L.v(WatchFaceManager.this.getClass().getSimpleName() + " -> 表盘文件夹创建成功");

                    Task t = mTasks.remove(0);
                    // Every "tea.bin" is replaced, so "face.tea.bin" becomes "face.png".
                    // isThumbnailSaved and getThumbnailFileByFileName use the same mapping.
                    String name = t.mFileName.replace("tea.bin", "png");
                    File file = new File(mRootFile, name);
                    // A name such as "../x" resolves outside the root and is refused. The
                    // IOException is caught below, so the worker moves on to the next task.
                    if (!isInsideRoot(file))
                        throw new IOException("Invalid watch face file name: " + t.mFileName);

                    URL url = new URL(RetrofitUtils.toServerUrl(t.mUrl));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The 4000 ms limit applies only to connecting.
                    conn.setConnectTimeout(4000);
                    // A non-200 response writes no file, so isThumbnailSaved stays false for that
                    // name.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        try {
                            OutputStream os = new FileOutputStream(file);
                            int len;
                            byte[] b = new byte[100 * 1024];
                            while ((len = is.read(b)) != -1)
                                os.write(b, 0, len);
                            os.flush();
                            os.close();
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A partly written file would count as saved, so it is deleted.
                            file.delete();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * Creates the instance lazily and checks again under the class lock, so two threads racing
     * here make only one.
     */
    public static WatchFaceManager getInstance() {
        if (mInstance == null) {
            synchronized (WatchFaceManager.class) {
                if (mInstance == null)
                    mInstance = new WatchFaceManager();
            }
        }
        return mInstance;
    }

    private WatchFaceManager() {
    }

    /**
     * Must run before any other method, since mRootFile is null until now. Keeping the application
     * context avoids holding on to an Activity.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mPlaceDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_default_watch);

        isExit = false;
        mRootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "watch_faces");
        if (!mRootFile.exists() && mRootFile.mkdir())
            L.v(WatchFaceManager.this.getClass().getSimpleName() + " -> 表盘文件夹创建成功");
        mWorkThread.start();
    }

    /**
     * Joins the name to the root without the canonical check that the download paths apply.
     */
    public File getFile(String fileName) {
        return new File(mRootFile, fileName);
    }

    /**
     * The trailing separator stops a sibling folder from passing the prefix test. For example,
     * "/d/watch_faces2/a" does not start with "/d/watch_faces/".
     */
    private boolean isInsideRoot(File file) throws IOException {
        String root = mRootFile.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(root);
    }

    /**
     * A zero-length file counts as not saved.
     */
    private boolean isThumbnailSaved(String fileName) {
        String name = fileName.replace("tea.bin", "png");
        File file = new File(mRootFile, name);
        return file.exists() && file.length() > 0;
    }

    private File getThumbnailFileByFileName(String fileName) {
        String name = fileName.replace("tea.bin", "png");
        return new File(mRootFile, name);
    }

    /**
     * Returns at once; the worker does the download later in queue order.
     */
    private void saveThumbnail(String fileName, String url) {
        Task t = new Task(fileName, url);
        mTasks.add(t);
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * Uses the same rule of existing and non-empty, but without the "tea.bin" to "png" mapping.
     */
    public boolean isWatchFaceFileSaved(String fileName) {
        File file = new File(mRootFile, fileName);
        boolean isFileSaved = file.exists() && file.length() > 0;
        L.d("isWatchFaceFileSaved " + isFileSaved);
        return isFileSaved;
    }


    /**
     * 获取表盘文件
     */
    public void saveWatchFaceFile(String fileName, String url, MyCb cb) {
        // Each call gets a fresh thread apart from the thumbnail worker, so cb runs on that
        // background thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File target = getFile(fileName);
                    if (!isInsideRoot(target))
                        throw new IOException("Invalid watch face file name: " + fileName);
                    URL murl = new URL(RetrofitUtils.toServerUrl(url));
                    HttpURLConnection conn = (HttpURLConnection) murl.openConnection();
                    //设置超时时间为4秒
                    conn.setConnectTimeout(4000);
                    // Any non-200 status or IOException reports false to cb; a partially written
                    // target is deleted.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();

                        // If the file cannot be opened, the IOException goes to the outer catch,
                        // which reports false.
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(target));
                        try {
                            int len;
                            byte[] b = new byte[100 * 1024];
                            while ((len = is.read(b)) != -1)
                                bufferedOutputStream.write(b, 0, len);
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                        } catch (IOException e) {
                            // The stream is closed before the delete so the file handle is
                            // released. Rethrowing lets the outer catch report false to cb.
                            try {
                                bufferedOutputStream.close();
                            } catch (IOException ignored) {
                            }
                            target.delete();
                            throw e;
                        }
                        is.close();

                        // Reached only after every byte has been written and the stream closed.
                        cb.onComplete(true);
                        L.v("saveWatchFaceFile ok" + fileName + "," + url);
                    } else {
                        cb.onComplete(false);
                        L.e("saveWatchFaceFile fail" + fileName + "," + url);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    cb.onComplete(false);
                    L.e("saveWatchFaceFile fail" + fileName + "," + url);
                }

            }
        }).start();
    }

    /**
     * Pairs the name of a queued thumbnail with the URL it is downloaded from.
     */
    private class Task {
        String mFileName;
        String mUrl;
        Task(String fileName, String url) {
            mFileName = fileName;
            mUrl = url;
        }
    }
}
