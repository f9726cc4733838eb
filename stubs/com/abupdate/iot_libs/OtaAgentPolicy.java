// Stand-in for the abupdate FOTA SDK's OtaAgentPolicy (com.abupdate.iot_libs, not served; its
// update service is the maker's): a small working replacement. The agent holds firmware versions (a
// run adds them through addVersion). checkVersionAsync compares the version the committed device
// info reports with them and reports the newest newer one, or fails with ERROR_NO_NEW_VERSION;
// downloadAsync fetches that version's file over HTTP into the configured update path. The Java
// system property sma.server.url, when set, replaces the scheme, host and port of the file's URL
// (its path kept). Callbacks come on the main thread.
package com.abupdate.iot_libs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.abupdate.iot_libs.info.CustomDeviceInfo;
import com.abupdate.iot_libs.info.VersionInfo;
import com.abupdate.iot_libs.inter.ICheckVersionCallback;
import com.abupdate.iot_libs.inter.IDownloadListener;
import com.abupdate.iot_libs.security.FotaException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OtaAgentPolicy {
    /** No device info committed yet. */
    public static final int ERROR_NOT_CONFIGURED = 1001;
    /** No held version is newer than the device's (check), or none was found by a check (download). */
    public static final int ERROR_NO_NEW_VERSION = 1002;
    /** The file could not be fetched or written; an HTTP error reports its status code instead. */
    public static final int ERROR_DOWNLOAD = 1003;

    private static final Config sConfig = new Config();
    private static final List<VersionInfo> sVersions = new ArrayList<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static volatile VersionInfo sFound;

    private OtaAgentPolicy() {
    }

    public static void addVersion(VersionInfo version) {
        synchronized (sVersions) {
            sVersions.add(version);
        }
    }

    public static void clearVersions() {
        synchronized (sVersions) {
            sVersions.clear();
        }
        sFound = null;
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static void checkVersionAsync(final ICheckVersionCallback callback) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                CustomDeviceInfo device = sConfig.mCommitted;
                if (device == null) {
                    callback.onCheckFail(ERROR_NOT_CONFIGURED);
                    return;
                }
                VersionInfo newest = null;
                synchronized (sVersions) {
                    for (VersionInfo version : sVersions) {
                        if (compareVersions(version.versionName, device.version) > 0
                                && (newest == null || compareVersions(version.versionName, newest.versionName) > 0)) {
                            newest = version;
                        }
                    }
                }
                sFound = newest;
                if (newest == null) {
                    callback.onCheckFail(ERROR_NO_NEW_VERSION);
                } else {
                    callback.onCheckSuccess(newest);
                }
            }
        });
    }

    public static void downloadAsync(final IDownloadListener listener) {
        final VersionInfo version = sFound;
        final String path = sConfig.updatePath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (version == null || TextUtils.isEmpty(path)) {
                    fail(listener, version == null ? ERROR_NO_NEW_VERSION : ERROR_NOT_CONFIGURED);
                    return;
                }
                sMain.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrepare();
                    }
                });
                Request request = new Request.Builder().url(serverUrl(version.deltaUrl)).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        fail(listener, response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    File file = new File(path);
                    File dir = file.getParentFile();
                    if (dir != null) dir.mkdirs();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long downloaded = done;
                            sMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadProgress(total, downloaded);
                                }
                            });
                        }
                    }
                    sMain.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted();
                        }
                    });
                } catch (IOException | IllegalArgumentException e) {
                    fail(listener, ERROR_DOWNLOAD);
                }
            }
        }).start();
    }

    private static void fail(final IDownloadListener listener, final int errorCode) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(errorCode);
            }
        });
    }

    /** The URL with the scheme, host and port of sma.server.url when that property is set. */
    private static HttpUrl serverUrl(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        String server = System.getProperty("sma.server.url");
        if (TextUtils.isEmpty(server)) return parsed;
        HttpUrl base = HttpUrl.get(server);
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /** Compares the numbers in two version names in turn ("1.0.10" is newer than "1.0.9"). */
    private static int compareVersions(String a, String b) {
        Matcher x = Pattern.compile("\\d+").matcher(a == null ? "" : a);
        Matcher y = Pattern.compile("\\d+").matcher(b == null ? "" : b);
        while (true) {
            boolean hasX = x.find(), hasY = y.find();
            if (!hasX && !hasY) return 0;
            long nx = hasX ? Long.parseLong(x.group()) : 0;
            long ny = hasY ? Long.parseLong(y.group()) : 0;
            if (nx != ny) return nx > ny ? 1 : -1;
        }
    }

    /** The agent's settings: where the downloaded file goes and the device it checks for. */
    public static final class Config {
        public String updatePath;
        private CustomDeviceInfo mDeviceInfo;
        private CustomDeviceInfo mCommitted;

        public Config setUpdatePath(String updatePath) {
            this.updatePath = updatePath;
            return this;
        }

        public Config setCustomDeviceInfo(CustomDeviceInfo deviceInfo) {
            mDeviceInfo = deviceInfo;
            return this;
        }

        /** Takes the settings in; refuses a missing update path or a device without its six required fields. */
        public void commit() throws FotaException {
            if (TextUtils.isEmpty(updatePath)) throw new FotaException("no update path");
            CustomDeviceInfo d = mDeviceInfo;
            if (d == null || TextUtils.isEmpty(d.mid) || TextUtils.isEmpty(d.models) || TextUtils.isEmpty(d.oem)
                    || TextUtils.isEmpty(d.platform) || TextUtils.isEmpty(d.version) || TextUtils.isEmpty(d.deviceType)) {
                throw new FotaException("device info incomplete");
            }
            mCommitted = d;
        }
    }
}
