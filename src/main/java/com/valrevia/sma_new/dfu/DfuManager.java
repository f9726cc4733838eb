/*
 * Manages firmware zip files for over-the-air updates. It keeps them in a Download folder under
 * the app cache directory, downloads them on a background thread, reports whether one is stored,
 * turns a stored file into a Uri and starts the update service with it. getInstance creates one
 * shared instance lazily. init must be called with a Context before any file method, because
 * getRootFile resolves the cache directory from that Context. Each product's firmware is a file
 * named exactly after the product name, so saveFirmwareZip, isFirmwareZipSaved and getFirmwareUri
 * must be given the same name to reach the same file.
 */
package com.valrevia.sma_new.dfu;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bestmafen.easeblelib.util.L;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.StorageUtils;
import com.valrevia.sma_new.utils.retrofit.RetrofitUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

public class DfuManager {

    /**
     * Lazily created shared instance; the folder held in mRootFile is cached on it and reused by
     * every file method.
     */
    private static DfuManager mInstance;
    private Context mContext;
    private File mRootFile;

    private DfuManager() {
    }

    /**
     * Returns the shared instance, taking the class lock only while it is still null so that later
     * calls skip synchronization.
     */
    public static DfuManager getInstance() {
        if (mInstance == null) {
            synchronized (DfuManager.class) {
                if (mInstance == null) {
                    mInstance = new DfuManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Stores the context for later path lookups and creates the firmware folder at once.
     */
    public void init(Context context) {
        mContext = context;
        getRootFile();
    }

    /**
     * Resolves the firmware path for a product, re-creating the folder first if it has been
     * removed; the file itself is not created here.
     */
    public File getFile(String productName) {
        getRootFile();

        return new File(mRootFile, productName);
    }

    /**
     * The folder path is computed only once, but its existence is checked on every call, so a
     * cleared cache is repaired the next time a path is needed. mkdir creates a single level, so
     * it relies on the cache directory already existing.
     */
    private void getRootFile() {
        if (mRootFile == null) {
            mRootFile = new File(StorageUtils.getCacheDirectory(mContext), "Download");
        }

        if (!mRootFile.exists()) {
            boolean ok = mRootFile.mkdir();
            if (ok) {
                L.d("固件文件夹创建成功");
            }
        }
    }

    /**
     * Downloads url into the product's file on a new thread and reports through cb on that worker
     * thread. It passes true only after all bytes are written, flushed and closed; a non-200
     * response or an IOException passes false. Spaces in url become %20 before
     * RetrofitUtils.toServerUrl builds the request address.
     */
    public void saveFirmwareZip(final String productName, final String url, final MyCb cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Non-null only while a partly written file may be on disk, so the catch block
                // knows whether to delete a half-written download.
                File partFile = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(RetrofitUtils.toServerUrl(
                            url.replaceAll(" ", "%20"))).openConnection();
                    // Only the connect timeout is set; reads wait without a limit here.
                    connection.setConnectTimeout(4000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        partFile = getFile(productName);
                        // Opening the stream this way replaces any earlier file of the same name.
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(partFile));
                        // Copies in chunks of 100 * 1024 = 102400 bytes.
                        byte[] buffer = new byte[100 * 1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();
                        bos.close();
                        // Cleared once the output is closed, so that an error while closing the
                        // input stream does not delete a complete download.
                        partFile = null;
                        is.close();
                        cb.onComplete(true);
                        L.d("saveFirmwareZip ok ->> " + productName + ',' + url);
                    } else {
                        cb.onComplete(false);
                        L.e("saveFirmwareZip fail ->> " + productName + ',' + url);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (partFile != null) {
                        partFile.delete();
                    }
                    cb.onComplete(false);
                    L.e("saveFirmwareZip fail" + productName + ',' + url);
                }
            }
        }).start();
    }

    /**
     * A file of zero length counts as not saved, for example one left empty by a failed write.
     */
    public boolean isFirmwareZipSaved(String productName) {
        getRootFile();

        File file = new File(mRootFile, productName);
        boolean isSaved = file.exists() && file.length() > 0;
        LogUtils.d("isFirmwareZipSaved " + isSaved);
        return isSaved;
    }

    /**
     * Returns null for an empty name or when FileProvider rejects the path with
     * IllegalArgumentException. Below Android N it returns a plain file Uri; from N on it returns
     * a content Uri from a FileProvider whose authority is the package name, which requires the
     * Download folder to be covered by that provider's path configuration.
     */
    public Uri getFirmwareUri(Context context, String productName) {
        if (TextUtils.isEmpty(productName)) {
            return null;
        }

        File file;
        try {
            file = getFile(productName);

            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                    Uri.fromFile(file) : FileProvider.getUriForFile(context, context.getPackageName(), file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Starts DfuService for the device at address with the zip at uri. The device name comes from
     * ProductManager's OTA name for the product, the bond is not kept, and the service is not run
     * in the foreground.
     */
    public void startOtaService(Context context, String address, String productName, Uri uri) {
        DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(ProductManager.getOtaNameByName(productName))
                .setKeepBond(false);
        starter.setForeground(false);

        // No file path is given, so the service reads the zip through the uri.
        starter.setZip(uri, null);

        LogUtils.d("start DfuService");

        starter.start(context, DfuService.class);
    }
}
