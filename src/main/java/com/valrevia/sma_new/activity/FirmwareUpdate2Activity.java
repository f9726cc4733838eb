/*
 * Shows the device's current and latest firmware versions and runs an over-the-air update when the
 * latest one is newer. init reads the latest firmware record from preferences, takes the file name
 * from the end of its URL and builds a 20-second scan for the OTA name derived from the saved
 * device name. Tapping the text calls prepareDFU, which checks Bluetooth, shows loading and scans.
 * The first match stops the scan and starts the DFU service on an address derived from the saved
 * one. The registered progress listener drives the bar and label, saves the new version and
 * finishes with RESULT_OK on success, and resets the screen and retries on abort or error.
 */
package com.valrevia.sma_new.activity;

import android.bluetooth.BluetoothAdapter;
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
import com.bestmafen.smablelib.component.SmaManager;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.view.ProgressBar.UpdateProgressBar;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * @description 固件更新的界面
 */
public class FirmwareUpdate2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Written by prepareDFU and the scan callback and read when the scan ends, to tell a timed-out
     * scan from one stopped after a match.
     */
    private volatile boolean isDeviceFound; // 设备是否搜索到
    private Handler mHandler = new Handler();
    private EaseScanner mScanner;
    private UpdateProgressBar pb;
    private TextView tv, tv_current, tv_latest;

    private SmaManager mSmaManager;
    private DfuManager mDfuManager;
    private FirmwareData mFirmware;
    private String mFileName;
    private String mCurrentVersion, mLatestVersion;
    /**
     * Counts failures in a row for handleDFUFail, which allows up to two automatic retries and
     * then resets it to 0.
     */
    private int mRetryTime = 0;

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
        mFirmware = PreferenceHelper.getEntity(mContext, FirmwareData.class);
        mFileName = mFirmware.getFirmware_url().substring(mFirmware.getFirmware_url().lastIndexOf("/") + 1);
        mDfuManager = DfuManager.getInstance();
        mSmaManager = SmaManager.getInstance();
        // The scan stops by itself after 20 * 1000 ms, and the name filter is the OTA name mapped
        // from the saved device name.
        mScanner = ScannerFactory.createScanner().setScanOption(new ScanOption().scanPeriod(20 * 1000).specifyName(ProductManager.getOtaNameByName(mSmaManager.getSavedName()))).setEaseScanCallback(new EaseScanCallback() {
            @Override
            public void onDeviceFound(EaseDevice device) {
                L.d("FirmwareUpdate2Activity onDeviceFound -> 搜索到目标设备,开始固件升级 " + device.toString());
                // Set before the scan is stopped, so the stop callback that follows sees a found
                // device and does not take the timeout path.
                isDeviceFound = true;
                mScanner.startScan(false);

                String name = mSmaManager.getSavedName();
                String address = mSmaManager.getSavedAddress();
                // The DFU needs the saved name, the saved address and a file name, all non-empty;
                // if any is empty, the match does nothing more.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(mFileName)) {
                    // The DFU target is Utils.addressPlus1 of the saved address, not the address
                    // of the device just found.
                    address = Utils.addressPlus1(address);
                    Uri uri = mDfuManager.getFirmwareUri(mContext, mFileName);
                    // Without a local firmware file no DFU starts and the loading progress is hidden.
                    if (uri != null) {
                        mDfuManager.startOtaService(mContext, address, name, uri);
                    } else {
                        showProgress("");
                    }
                }
            }

            @Override
            public void onBluetoothDisabled() {
                T.show(mContext, R.string.please_enable_the_bluetooth);
            }

            @Override
            public void onScanStart(boolean isStart) {
                // A scan that ends with no match, such as when the 20-second period runs out,
                // takes the same showProgress("") path as a missing firmware file.
                if (!isStart && !isDeviceFound) {
                    showProgress("");
                }
            }
        });
        // Registered here and unregistered in onDestroy, so DFU callbacks reach this screen only
        // while it exists.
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
        // The current version comes from SmaManager and both versions are shown through format_v.
        String version = SmaManager.getInstance().getFirmwareVersion();
        mCurrentVersion = version;
        tv_current.setText(getString(R.string.format_v, version));
        // Versions are compared part by part as numbers, so "1.10" sorts after "1.9"; an update is
        // offered only when the latest compares greater.
        if (!TextUtils.isEmpty(mLatestVersion) && Utils.compareVersion(mLatestVersion, mCurrentVersion) > 0) {
            tv.setText(R.string.tap_to_update);
            ((ViewGroup) tv_latest.getParent()).setVisibility(View.VISIBLE);
            tv_latest.setText(getString(R.string.format_v, mLatestVersion));
        } else {
            tv.setText(R.string.latest_firmware_version);
            ((ViewGroup) tv_latest.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);

        mScanner.exit();

        // Pairs with the registration in init.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        super.onDestroy();
    }

    private void prepareDFU() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            T.show(mContext, R.string.please_enable_the_bluetooth);
            return;
        }
        showProgress(R.string.loading);

        // Cleared before every scan so that a match from an earlier attempt cannot suppress this
        // attempt's timeout handling.
        isDeviceFound = false;
        mScanner.startScan(true);
    }

    /**
     * 升级失败,重置进度和文字并自动重试,连续失败三次后重置计数
     */
    private void handleDFUFail() {
        showProgress("");

        mRetryTime++;

        pb.setProgress(0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(R.string.tap_to_update);

        // First failure: mRetryTime becomes 1 and the simulated tap retries; second: 2, retry
        // again; third: 3, no retry and the count goes back to 0, so a manual tap gets three fresh
        // tries. performClick goes through onClick, which checks the versions again before
        // prepareDFU.
        if (mRetryTime < 3) {
            tv.performClick();
        } else {
            mRetryTime = 0;
        }
    }

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnected(String deviceAddress) {
            // 刚连上设备,开始进行DFU操作,文字改一下
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            tv.setText(getString(R.string.format_percent, 0));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            L.e("onDeviceDisconnected deviceAddress -> " + deviceAddress);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // The same percent drives both the bar and the label.
            pb.setProgress(percent);
            tv.setText(getString(R.string.format_percent, percent));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            L.e("onDfuCompleted deviceAddress -> " + deviceAddress);
            // ota升级完成,保存最新的版本
            PreferenceHelper.put(mContext, "is_firmware_update_completed", true);
            // The latest version from the firmware record is saved as the device's version without
            // reading it back from the device.
            mSmaManager.saveFirmwareVersion(mLatestVersion);

            // RESULT_OK lets the screen that started this one see the update succeed.
            setResult(RESULT_OK);
            // 升级完成直接退出这个界面
            finish();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            L.e("onDfuAborted deviceAddress -> " + deviceAddress);

            handleDFUFail();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            L.e("onError deviceAddress -> " + deviceAddress + "," + error + "," + errorType + "," + message);

            handleDFUFail();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv:
                // Same test as in initComplete, so a tap while already up to date, or with no
                // latest version, does nothing.
                if (!TextUtils.isEmpty(mLatestVersion) && Utils.compareVersion(mLatestVersion, mCurrentVersion) > 0) {
                    prepareDFU();
                }
                break;
        }
    }
}
