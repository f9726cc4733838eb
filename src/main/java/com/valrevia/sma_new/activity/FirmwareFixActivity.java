/*
 * Gets a firmware zip, downloading it unless DfuManager already has it saved, then flashes it to
 * the device from the Intent through the Nordic DFU service and shows the service's progress
 * callbacks on screen. init registers the progress listener and onDestroy unregisters it.
 * initComplete reads the "device" and "product" extras and derives the file name that prepareFile
 * and startOta use to find the zip. Each error or abort starts the flash again until the failure
 * count reaches three, after which the screen closes; success opens MainActivity.
 */
package com.valrevia.sma_new.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bestmafen.easeblelib.util.L;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.FirmwareFixData;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.DownLoadSubscriber;
import com.valrevia.sma_new.view.ProgressBar.UpdateProgressBar;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 下载固件并通过DFU修复设备
 */
public class FirmwareFixActivity extends BaseActivity implements View.OnClickListener {
    private BluetoothDevice mBluetoothDevice;
    private FirmwareFixData mProduct;
    private String mFileName;
    /**
     * Counts failed attempts; handleDFUFail raises it and compares it with 3.
     */
    private int mRetryTime = 0;
    private DfuManager mDfuManager;
    private TextView tv_percent;
    private UpdateProgressBar pb;
    private TextView tv;
    private TextView tv_file_name;
    private TextView tv_file_size;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_firmware_fix;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDfuManager = DfuManager.getInstance();

        // Registering before any flash starts lets the listener receive the first connection
        // callback.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void initView() {
        pb = (UpdateProgressBar) findViewById(R.id.pb);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        tv = (TextView) findViewById(R.id.tv);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        mBluetoothDevice = getIntent().getParcelableExtra("device");
        mProduct = getIntent().getParcelableExtra("product");

        // The file name is the URL text after its last '/': "a/b/fw.zip" gives "fw.zip", and a URL
        // with no '/' is used whole because lastIndexOf returns -1.
        mFileName = mProduct.getFirmware_url().substring(mProduct.getFirmware_url().lastIndexOf("/") + 1);

        prepareFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    private DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnected(String deviceAddress) {
            // Each new connection resets the percentage to 0, so a retry shows progress from zero.
            tv_percent.setText(getString(R.string.format_percent, 0));
            tv.setText(R.string.connected);
            showProgress(R.string.connected);
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            tv.setText(R.string.disconnected);
            // showProgress("") is the same call made on completion, failure and download error.
            showProgress("");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            showProgress(R.string.fixing);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            pb.setProgress(percent);
            tv_percent.setText(getString(R.string.format_percent, percent));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            showProgress("");
            // MainActivity is started, but this activity is not finished here.
            startActivity(new Intent(mContext, MainActivity.class));
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            L.e("onError deviceAddress -> " + deviceAddress + "," + error + "," + errorType + "," + message);
            // Errors and aborts take the same path, so both count toward the three-attempt limit.
            handleDFUFail();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            L.e("onDfuAborted deviceAddress -> " + deviceAddress);
            handleDFUFail();
        }
    };


    private void prepareFile() {
        tv.setText(R.string.downloaded);
        L.d("prepareFile");
        // A zip already saved under mFileName skips the download and is flashed at once.
        if (mDfuManager.isFirmwareZipSaved(mFileName)) {
            startOta();
        } else {
            showProgress(R.string.loading);
            ComApi.getInstance(mContext).downloadFile(mProduct.getFirmware_url()).safeSubscribe(new DownLoadSubscriber(this) {
                @Override
                protected void _onNext(String path) {
                    LogUtils.d("下载成功");
                    // startOta runs only after a successful download; on a download error the flow
                    // logs and clears the progress, with no retry.
                    startOta();
                }

                @Override
                protected void _onProgress(Integer progress) {
                    LogUtils.d("下载中:" + progress);
                }

                @Override
                protected void _onError(String message) {
                    LogUtils.d("下载失败:" + message);
                    showProgress("");
                }
            });
        }
    }

    private void startOta() {
        tv_file_name.setText(String.format("%s%s", getString(R.string.file_name), mFileName));
        tv_file_size.setText(String.format("%s%s", getString(R.string.file_size), FileUtils.getSize(mDfuManager.getFile(mFileName))));
        // The loading text and status are posted through runOnUiThread, so they reach the views
        // even when startOta is called from the download callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(R.string.loading);
                tv.setText(R.string.connecting);
            }
        });

        Uri uri = mDfuManager.getFirmwareUri(mContext, mFileName);
        // If DfuManager returns no URI for the file, no flash starts and the screen stays on the
        // connecting status.
        if (uri != null)
            mDfuManager.startOtaService(mContext, mBluetoothDevice.getAddress(), mBluetoothDevice.getName(), uri);

    }

    private void handleDFUFail() {
        showProgress("");

        // 最多尝试三次
        mRetryTime++;

        // The bar and the percentage are reset before the retry, so the new attempt does not start
        // from the failed one's value.
        pb.setProgress(0);
        tv_percent.setText(getString(R.string.format_percent, 0));
        // First failure makes the count 1 and retries, the second makes it 2 and retries, and the
        // third makes it 3 and finishes, so the firmware is sent at most three times.
        if (mRetryTime < 3)
            startOta();
        else
            finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
