/*
 * Runs the app's own update flow. handleUpdate either opens the system installer for an APK
 * already in the public Downloads folder, or queues a Wi-Fi-only DownloadManager download of it. A
 * receiver registered by init waits for a finished download; when the finished id matches the one
 * saved in preferences, it opens the installer for the same file. Both install paths first check
 * that the APK has this app's package name and signatures. The APK file is state shared by
 * handleUpdate and the receiver. init must come before either of them, and exit stops the
 * listening.
 */
package com.valrevia.sma_new.biz;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.bestmafen.easeblelib.util.L;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.RetrofitUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * ClassName:   APPAutoUpdateManager
 * <p>
 * Description: APP自动更新管理器（自己控制版本更新）
 */

public class APPAutoUpdateManager {
    private static APPAutoUpdateManager mInstance;

    private Context mContext;
    private MyReceiver mReceiver;
    /**
     * The APK path chosen by the latest handleUpdate call. The receiver installs this file, so it
     * stays null until handleUpdate has run in this process.
     */
    private File mAPKFile;

    public static APPAutoUpdateManager getInstance() {
        if (mInstance == null) {
            synchronized (APPAutoUpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new APPAutoUpdateManager();
                }
            }
        }
        return mInstance;
    }

    private APPAutoUpdateManager() {
    }

    /**
     * Must be called before handleUpdate or any broadcast arrives, since both use mContext. It
     * keeps the application context and listens for DownloadManager completions; pair it with
     * exit.
     */
    public void init(Context context) {
        this.mContext = context.getApplicationContext();
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void exit() {
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * 处理升级：文件已存在且大小一致则安装，文件不存在则开始下载
     */
    public void handleUpdate(String fileName, String url, long fileSize) {
        try {
            // The download branch writes to this same folder and name, so a later call with the
            // same arguments finds the finished file here.
            mAPKFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (mAPKFile.exists()) {
                FileInputStream fis = new FileInputStream(mAPKFile);
                long fileInputSize = fis.available();
                // The installer opens only when the byte count from available() equals fileSize
                // and the archive passes the signature check. An existing file that fails either
                // check is left alone, and no new download starts.
                if (fileInputSize == fileSize && isSignedAsThisApp(mAPKFile)) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.fromFile(mAPKFile), "application/vnd.android.package-archive");
                    // NEW_TASK is needed because mContext is the application context, not an
                    // activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(it);
                }
            } else {
                DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(RetrofitUtils.toServerUrl(url)));

                request.setTitle(mContext.getString(R.string.app_name));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //显示在下载列表中
                request.setVisibleInDownloadsUi(true);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                request.setMimeType("application/vnd.android.package-archive");

                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mAPKFile.getName());
                long extra_download_id = downloadManager.enqueue(request);
                // The queued id is saved so the receiver can tell this download's completion from
                // others. The key is the same string as DownloadManager.EXTRA_DOWNLOAD_ID, which
                // the receiver reads back.
                PreferenceHelper.put(mContext, "extra_download_id", extra_download_id);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the package name and the full signature arrays, in order, must match the installed app.
     * An archive that cannot be parsed or has no signatures gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) return false;
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return mContext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isLatestVersion(String versionName) {
        // Versions are compared component by component, numerically where both components are
        // numbers: "1.10.0" against "1.9.0" gives a positive value. An equal or greater installed
        // version counts as latest.
        int u = Utils.compareVersion(Utils.getVersionName(mContext), versionName);
        boolean isLatestVersion = u >= 0;
        L.d("isLatestVersion -> " + isLatestVersion);
        return isLatestVersion;
    }

    /**
     * Reports whether the system download provider can be used. The default and enabled states
     * count as enabled and the three disabled states do not; any exception from the lookup gives
     * false.
     */
    public boolean isEnabled() {
        int state = 0;
        try {
            state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) return;
            long download_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Example: a completion with id 42 installs only if 42 was stored. The stored default
            // of -2 differs from the extra's default of -1, so a missing extra never matches a
            // missing stored id.
            if (download_id == (Long) PreferenceHelper.get(mContext, DownloadManager.EXTRA_DOWNLOAD_ID, -2L)
                    && mAPKFile != null && isSignedAsThisApp(mAPKFile)) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(Uri.fromFile(mAPKFile), "application/vnd.android.package-archive");
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            }
        }
    }
}
