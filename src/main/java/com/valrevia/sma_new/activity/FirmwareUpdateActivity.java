/*
 * Runs a firmware update over Nordic DFU for the connected device. A tap on tv calls prepareDFU,
 * which reuses a saved firmware archive or downloads one, and then enterIntoOTA writes a command
 * asking the device to switch to OTA mode. When the SmaCallback reports onOTA(true), a scan
 * filtered by the OTA name starts. onDeviceFound stops that scan and starts the DFU service at the
 * derived OTA address with the firmware Uri. mDfuProgressListener drives the progress bar, records
 * completion in preferences and sends failures to handleDFUFail, with isDeviceFound and mRetryTime
 * as the state these callbacks share.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestmafen.easeblelib.entity.EaseDevice;
import com.bestmafen.easeblelib.scanner.EaseScanCallback;
import com.bestmafen.easeblelib.scanner.EaseScanner;
import com.bestmafen.easeblelib.scanner.ScanOption;
import com.bestmafen.easeblelib.scanner.ScannerFactory;
import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.DownLoadSubscriber;
import com.valrevia.sma_new.view.ProgressBar.UpdateProgressBar;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 原理:
 * 1.先让设备进入OTA升级状态
 * 2.开启Ble扫描,过滤对应的OTA设备,
 * 假设现在设备主地址为 : 44:55:DD:CC:BB:AA
 * 则OTA地址为           : 44:55:DD:CC:BB:AB
 * 即当前设备地址(保存了)+1就是OTA设备地址
 * 3.开启DFU升级
 */
public class FirmwareUpdateActivity extends BaseActivity implements View.OnClickListener {
    // 自定义的进度条控件
    private UpdateProgressBar pb;
    // 显示当前进度/更新等文字
    private TextView tv;
    /**
     * Holds this activity so the anonymous scan callback can pass it to getFirmwareUri, where a
     * bare this would mean the callback itself.
     */
    protected Activity activity;
    // 当前设备版本
    private TextView tv_current;
    // 最新设备版本
    private TextView tv_latest;
    /**
     * Firmware metadata read from preferences in init; its URL gives mFileName and its version
     * gives mLatestVersion.
     */
    private FirmwareData mFirmware;
    private DfuManager mDfuManager;
    /**
     * Created with the activity on the main thread, so runnables posted from the OTA callback
     * start the scan there; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();
    private EaseScanner mScanner;
    /**
     * Set false before each scan and true on a match; volatile so a write made on one callback
     * thread is seen on another, and onScanStart reads it to avoid clearing progress after a
     * match.
     */
    private volatile boolean isDeviceFound; // 搜索到OTA设备标识
    private String mCurrentVersion;
    private String mLatestVersion;
    private SmaManager mSmaManager;
    private SmaCallback mSmaCallback;
    private String mFileName;
    /**
     * Counts failed DFU attempts since the last reset; any value above zero makes prepareDFU only
     * rescan instead of downloading and sending the OTA command again.
     */
    private int mRetryTime = 0; // DFU失败重试次数

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_firmware_update;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        activity = this;
        mFirmware = PreferenceHelper.getEntity(mContext, FirmwareData.class);
        // The file name is the text after the last slash, e.g. a/b/fw.zip gives fw.zip; with no
        // slash lastIndexOf is -1 and the whole URL is used, and with an empty URL mFileName stays
        // null, which makes onDeviceFound skip the update.
        if (!TextUtils.isEmpty(mFirmware.getFirmware_url()))
            mFileName = mFirmware.getFirmware_url().substring(mFirmware.getFirmware_url().lastIndexOf("/") + 1);
        mDfuManager = DfuManager.getInstance();
        mSmaManager = SmaManager.getInstance();
        // The runnable below reads mScanner, which is assigned further down; it only runs after
        // being posted, by which time init has finished.
        mSmaManager.addSmaCallback(mSmaCallback = new SimpleSmaCallback() {
            @Override
            public void onOTA(boolean isConnected) {
                if (isConnected) { // 设备进入OTA模式后开始搜索OTA设备
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isDeviceFound = false;
                            mScanner.startScan(true);
                        }
                    });
                } else {
                    // A false report ends the loading state started in prepareDFU.
                    showProgress("");
                }
            }
        });
        // Scans for up to 20000 ms for a device whose name matches the OTA name ProductManager
        // derives from the saved device name.
        mScanner = ScannerFactory.createScanner()
                .setScanOption(new ScanOption()
                        .scanPeriod(20000L)
                        .specifyName(ProductManager.getOtaNameByName(mSmaManager.getSavedName())))
                .setEaseScanCallback(new EaseScanCallback() {
                    @Override
                    public void onBluetoothDisabled() {
                        T.show(mContext, R.string.please_enable_the_bluetooth);
                    }

                    @Override
                    public void onScanStart(boolean isContinuousScan) {
                        // Only a non-continuous scan report with no match yet clears progress;
                        // onDeviceFound sets isDeviceFound before stopping the scan, so a stop
                        // that follows a match leaves the progress in place.
                        if (!isContinuousScan && !isDeviceFound) {
                            showProgress("");
                        }
                    }

                    @Override
                    public void onDeviceFound(EaseDevice easeDevice) {
                        L.d("FirmwareUpdateActivity onDeviceFound -> 搜索到目标设备,开始固件升级 " + easeDevice.toString());
                        isDeviceFound = true;
                        mScanner.startScan(false);
                        String smaName = mSmaManager.getSavedName();
                        String smaAddress = mSmaManager.getSavedAddress(); // 获取当前设备MAC
                        LogUtils.d(smaName + " , " + smaAddress + "," + mFileName);
                        // If the name, address or file name is empty, or no firmware Uri is found,
                        // the DFU service is not started.
                        if (!TextUtils.isEmpty(smaName)
                                && !TextUtils.isEmpty(smaAddress)
                                && !TextUtils.isEmpty(mFileName)) {
                            String otaAddress = Utils.addressPlus1(smaAddress); // 对当前设备MAC地址+1获取OTA设备地址
                            Uri uri = mDfuManager.getFirmwareUri(activity, mFileName);
                            if (uri != null) {
                                LogUtils.d(otaAddress + "," + uri.toString());
                                mDfuManager.startOtaService(mContext, otaAddress, smaName, uri);
                            }
                        }
                    }
                });
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void initView() {
        pb = (UpdateProgressBar) findViewById(R.id.pb);
        tv = (TextView) findViewById(R.id.tv);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_latest = (TextView) findViewById(R.id.tv_latest);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
        tv.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        mLatestVersion = mFirmware.getVersion();
        mCurrentVersion = SmaManager.getInstance().getFirmwareVersion();
        tv_current.setText(getString(R.string.format_v, mCurrentVersion));
        // An empty latest version, or one that compareVersion does not rank above the current one,
        // shows the up-to-date text and hides the latest-version row.
        if (TextUtils.isEmpty(mLatestVersion) || Utils.compareVersion(mLatestVersion, mCurrentVersion) <= 0) {
            tv.setText(R.string.latest_firmware_version);
            ((ViewGroup) tv_latest.getParent()).setVisibility(View.GONE);
        } else {
            tv.setText(R.string.tap_to_update);
            ((ViewGroup) tv_latest.getParent()).setVisibility(View.VISIBLE);
            tv_latest.setText(getString(R.string.format_v, mLatestVersion));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending scan-start runnable so it cannot run after the activity is gone, then
        // detaches the SMA callback, shuts the scanner and unregisters the DFU listener.
        mHandler.removeCallbacksAndMessages(null);
        mSmaManager.removeSmaCallback(mSmaCallback);
        mScanner.exit();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        super.onDestroy();
    }

    /**
     * DFU升级进度监听
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            // Cleared when DFU starts and set true only in onDfuCompleted, so an interrupted
            // update leaves the flag false.
            PreferenceHelper.put(mContext, "is_firmware_update_completed", false);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            // Switches to a large percentage display, which handleDFUFail shrinks back to 16sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            tv.setText(getString(R.string.format_percent, 0));
        }

        @Override
        public void onDfuAborted(String s) {
            L.e("onDfuAborted deviceAddress -> " + s);
            handleDFUFail();
        }

        @Override
        public void onError(String s, int i, int i1, String s1) {
            L.e("onError deviceAddress -> " + s + "," + i + "," + i1 + "," + s1);
            handleDFUFail();
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float v1, float v2, int i, int i2) {
            pb.setProgress(percent);
            tv.setText(getString(R.string.format_percent, percent));
        }

        @Override
        public void onDeviceDisconnected(String s) {
            L.e("onDeviceDisconnected deviceAddress -> " + s);
        }

        @Override
        public void onDfuCompleted(String s) {
            L.e("onDfuCompleted deviceAddress -> " + s);
            PreferenceHelper.put(mContext, "is_firmware_update_completed", true);
            // Records mLatestVersion as the device's firmware version before showing the
            // completion screen and returning RESULT_OK to the caller.
            mSmaManager.saveFirmwareVersion(mLatestVersion);
            startActivity(new Intent(mContext, UpdateCompletedActivity.class));
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    /**
     * Starts one update attempt. A retry only checks Bluetooth and rescans. A first attempt uses
     * the saved archive if present; otherwise it checks the network, downloads from the firmware
     * URL and calls enterIntoOTA on success.
     */
    private void prepareDFU() {
        if (mRetryTime > 0) { // 重新搜索OTA设备
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                T.show(mContext, R.string.please_enable_the_bluetooth);
                return;
            }
            showProgress(R.string.loading);
            isDeviceFound = false;
            mScanner.startScan(true);
        } else {
            if (mDfuManager.isFirmwareZipSaved(mFileName)) { // 固件文件已存在
                showProgress(R.string.loading);
                enterIntoOTA();
            } else {
                if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                    ExceptionHelper.handleException(mContext, 3013);
                    return;
                }
                showProgress(R.string.loading);
                if (TextUtils.isEmpty(mFirmware.getFirmware_url())) {
                    return;
                }
                ComApi.getInstance(mContext).downloadFile(mFirmware.getFirmware_url())
                        .safeSubscribe(new DownLoadSubscriber(this) {
                            @Override
                            protected void _onNext(String s) {
                                LogUtils.d("下载成功");
                                // A successful download continues the same path as an already
                                // saved file.
                                enterIntoOTA();
                            }

                            @Override
                            protected void _onError(String s) {
                                LogUtils.d("下载失败:" + s);
                                showProgress("");
                            }

                            @Override
                            protected void _onProgress(Integer value) {
                                LogUtils.d("下载中:" + value);
                            }
                        });
            }
        }
    }

    private void enterIntoOTA() {
        // The OTA command needs a logged-in connection; otherwise the error is reported and
        // loading ends.
        if (!mSmaManager.isLoggedIn()) {
            ExceptionHelper.handleException(mContext, 0);
            showProgress("");
            return;
        }
        // The flow resumes in onOTA, whose true value starts the scan.
        mSmaManager.write((byte) 1, (byte) 1); // 远程OTA
    }

    /**
     * Resets the UI and counts the failure, then retries by simulating a tap on tv, which passes
     * onClick's version check into the rescan branch of prepareDFU. Failures one and two retry
     * automatically; the third sets mRetryTime back to 0 and waits, so the user's next tap starts
     * again from the download path.
     */
    private void handleDFUFail() {
        showProgress("");
        mRetryTime++;
        pb.setProgress(0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(R.string.tap_to_update);
        if (mRetryTime < 3)
            tv.performClick();
        else
            mRetryTime = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv:
                // Taps do nothing unless the latest version is newer, matching the label set in
                // initComplete.
                if (!TextUtils.isEmpty(mLatestVersion) && Utils.compareVersion(mLatestVersion, mCurrentVersion) > 0)
                    prepareDFU();
                break;
        }
    }
}
