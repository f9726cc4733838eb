/*
 * Moves the user's health data between the local database and the server through one shared
 * instance. init must run first: it keeps the application context and creates the SmaDb that both
 * transfers use, so calling either transfer before it would dereference null fields. downloadData
 * asks the server for recent records and hands the result to the database on a worker thread,
 * reporting progress and failure through the caller's callback. uploadData, entirely on a worker
 * thread, exports local data from the database as a JSON file, posts it with the user id and token
 * as a multipart request, and on success passes that same exported object to set2Synced.
 */
package com.valrevia.sma_new.AbleCloud;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.bean.ServerData;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.interfaces.DownloadCallBack;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DataManager {
    private static DataManager instance;
    private Context mContext;
    private SmaDb mDb;

    private DataManager() {
    }

    /**
     * Lazily creates the singleton with double-checked locking; the lock is taken only while
     * instance is still null.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the given one, so a short-lived Activity passed
     * here is not held by the singleton; each call replaces mDb with a new SmaDb.
     */
    public void init(Context context){
        mContext = context.getApplicationContext();
        mDb = new SmaDb(mContext);
    }

    /**
     * callback must be non-null, since every path calls it without a check. Progress is 0 on
     * start, 60 once the server answers with code 1, and back to 0 on any failure; later progress
     * is left to mDb.downloadDataFrom, which receives the same callback.
     */
    public synchronized void downloadData(final DownloadCallBack callback) {
        callback.onProgress(0);
        callback.onProgressText(mContext.getString(R.string.download_data));
        User user = PreferenceHelper.getEntity(mContext, User.class);
        // Span of data to request, read from preference key get_data_month and defaulting to 1
        // when never set.
        int daySpan = SPUtils.getInstance().getInt("get_data_month", 1);
        ComApi.getInstance(mContext).downloadData(user.getId(), daySpan, user.getToken(),
                new RetrofitResult<ResBaseModel<ServerData>>() {
                    @Override
                    public void handleResponse(final ResBaseModel<ServerData> result) {
                        // Only result code 1 counts as success; any other code reports failure and
                        // shows a toast, while handleError reports the exception message without a
                        // toast.
                        if (result.getCode() == 1) {
                            LogUtils.d("下载数据成功");
                            // Database writes run on a new thread, so progress callbacks from here
                            // on arrive off the thread that delivered the response.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(60);
                                    callback.onProgressText(mContext.getString(R.string.write_data));
                                    mDb.downloadDataFrom(result.getResult(), callback);
                                }
                            }).start();
                        } else {
                            callback.onProgress(0);
                            callback.onFailure(mContext.getString(R.string.download_data_failure));
                            ToastUtils.showShort(R.string.download_data_failure);
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        callback.onProgress(0);
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void handleComplete() {}
                });
    }

    /**
     * callback may be null: it is checked before each direct call but passed unchecked to
     * set2Synced. Nothing runs on the caller's thread, and when no user is logged in (id 0) the
     * method returns without ever invoking callback.
     */
    public synchronized void uploadData(final MyCb callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final User user = PreferenceHelper.getEntity(mContext, User.class);
                if (user.getId() == 0) {
                    LogUtils.d("未登录，不上传数据");
                    return;
                }
                LogUtils.d("开始上传数据");

                // Kept in serverData so the same snapshot, not a fresh query, is later handed to
                // set2Synced.
                final ServerData serverData = mDb.uploadData2AC();

                // One fixed file name in the external cache directory, so each upload overwrites
                // the previous export.
                File file = new File(Utils.getApp().getExternalCacheDir(), "cache_data");
                FileIOUtils.writeFileFromString(file, new Gson().toJson(serverData));
                MediaType type = MediaType.parse("application/x-www-form-urlencoded");
                Map<String, RequestBody> args = new HashMap<>();
                // Text form fields sent alongside the file part; user_id is the numeric id
                // converted to a string.
                args.put("user_id", RequestBody.create(type, String.valueOf(user.getId())));
                args.put("token", RequestBody.create(type, user.getToken()));
                MultipartBody.Part part = MultipartBody.Part.createFormData("cache_data",
                        "cache_data",
                        RequestBody.create(MediaType.parse("application/octet-stream"),
                                file.getAbsoluteFile()));
                ComApi.getInstance(mContext).upload(args, part,
                        new RetrofitResult<ResBaseModel<Object>>() {
                            @Override
                            public void handleResponse(ResBaseModel<Object> resBaseModel) {
                                // Code 1 passes the uploaded data to set2Synced on another thread,
                                // code 1011 reports completion as true without that step, and any
                                // other code reports false.
                                switch (resBaseModel.getCode()){
                                    case 1:
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mDb.set2Synced(serverData, callback);
                                            }
                                        }).start();
                                        break;
                                    case 1011:
                                        if(callback != null){
                                            callback.onComplete(true);
                                        }
                                        break;
                                    default:
                                        if(callback != null){
                                            callback.onComplete(false);
                                        }
                                }
                            }

                            @Override
                            public void handleError(Throwable e) {
                                // Network or parsing errors report false; handleComplete only
                                // logs.
                                if(callback != null){
                                    callback.onComplete(false);
                                }
                            }

                            @Override
                            public void handleComplete() {
                                LogUtils.d("上传数据执行结束");
                            }
                        });
            }
        }).start();
    }
}
