/*
 * Updates the device firmware through the Ralmetro EasyDfu library by connecting directly to the
 * saved device address rather than scanning. A tap runs prepareDFU, which reuses a saved firmware
 * file or downloads it and then calls startOTA. startOTA closes the SMA connection and, after 4
 * seconds, opens a DfuConnection whose connection-state and error streams this activity observes.
 * Once the state reaches READY, onChanged starts the DFU, the EasyDfu.DfuEvent callbacks drive the
 * progress display, and completion or error requests a disconnect. onDestroy reconnects the SMA
 * manager and detaches from any connection still held.
 */
package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaManager;
import com.blankj.utilcode.util.LogUtils;
import com.ralmetro.ble.demo.dfu.DfuConnection;
import com.ralmetro.ble.gr.libdfu.EasyDfu;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.DownLoadSubscriber;
import com.valrevia.sma_new.view.ProgressBar.UpdateProgressBar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Ralmetro DFU
 * 1.断开当前连接
 * 2.延迟后直接连接设备
 * 3.连接就绪后开始DFU升级
 */
public class FirmwareUpdateRalmetroActivity extends BaseActivity implements Observer<Object>, EasyDfu.DfuEvent, View.OnClickListener {

    // 自定义的进度条控件
    private UpdateProgressBar pb;
    // 显示当前进度/更新等文字
    private TextView tv;
    // 当前设备版本
    private TextView tv_current;
    // 最新设备版本
    private TextView tv_latest;
    /**
     * Current DFU connection; replaced in startOTA's delayed runnable and set to null when its
     * state reports DISCONNECTED.
     */
    private DfuConnection dfuConnection;
    private FirmwareData mFirmware;
    private DfuManager mDfuManager;
    private String mCurrentVersion;
    private String mLatestVersion;
    private String mFileName;
    /**
     * Lets the anonymous runnable in startOTA pass this activity as lifecycle owner, observer and
     * DFU listener, since a bare this there would be the runnable.
     */
    private FirmwareUpdateRalmetroActivity mActivity;
    private SmaManager mSmaManager;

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
        mActivity = this;
        mDfuManager = DfuManager.getInstance();
        mSmaManager = SmaManager.getInstance();
        mFirmware = PreferenceHelper.getEntity(mContext, FirmwareData.class);
        // The file name is the URL text after the last slash; with an empty URL it stays null.
        if (!TextUtils.isEmpty(mFirmware.getFirmware_url()))
            mFileName = mFirmware.getFirmware_url().substring(mFirmware.getFirmware_url().lastIndexOf("/") + 1);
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
        // Reopens the SMA connection that startOTA closed, whether or not an update ran.
        mSmaManager.connect(true);
        // Detaches from a connection still held so its callbacks cannot reach the destroyed
        // activity.
        if (dfuConnection != null) {
            dfuConnection.getConnectionState().removeObserver(mActivity);
            dfuConnection.getErrorInfo().removeObserver(mActivity);
            dfuConnection.getDfu().setListener(null);
            dfuConnection.getDfu().setLogger(null);
        }
        super.onDestroy();
    }

    /**
     * 连接状态发生改变
     */
    @Override
    public void onChanged(Object o) {
        // Receives values from both observed streams; only ConnState values trigger any action,
        // and anything else is ignored.
        if (o instanceof DfuConnection.ConnState) {
            if (o == DfuConnection.ConnState.DISCONNECTED) {
                // Forgets the connection so the next attempt builds a fresh one, and ends the
                // loading state.
                dfuConnection = null;
                showProgress("");
            } else if (o == DfuConnection.ConnState.READY) // 开始尝试DFU
                try {
                    // Opens two separate streams on the same saved firmware file, one for each
                    // argument, so each is read independently.
                    dfuConnection.getDfu().startDfuInABMode(new FileInputStream(mDfuManager.getFile(mFileName)), new FileInputStream(mDfuManager.getFile(mFileName)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onDfuStart() {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        tv.setText(getString(R.string.format_percent, 0));
    }

    @Override
    public void onDfuProgress(int i) {
        pb.setProgress(i);
        tv.setText(getString(R.string.format_percent, i));
    }

    @Override
    public void onDfuComplete() {
        // Releases the DFU link before storing the new version, showing the completion screen and
        // returning RESULT_OK.
        dfuConnection.requestDisconnect();
        mSmaManager.saveFirmwareVersion(mLatestVersion);
        startActivity(new Intent(mContext, UpdateCompletedActivity.class));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Restores the tap-to-update text at 16sp and releases the link; there is no automatic retry
     * here, so the user must tap again.
     */
    @Override
    public void onDfuError(String status, Error error) {
        showProgress("");
        pb.setProgress(0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(R.string.tap_to_update);
        dfuConnection.requestDisconnect();
    }

    @Override
    public void onDfuErrorFirmwareOverlay() {

    }

    /**
     * Download-or-reuse flow with no retry branch. A saved file goes straight to startOTA;
     * otherwise the network is checked and a successful download calls startOTA.
     */
    private void prepareDFU() {
        if (mDfuManager.isFirmwareZipSaved(mFileName)) { // 固件文件已存在
            showProgress(R.string.loading);
            startOTA();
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
                            startOTA();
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

    private void startOTA() {
        // The normal link is closed before the Bluetooth check, so a disabled adapter returns with
        // the link still closed until onDestroy reconnects it.
        mSmaManager.close(true); // 断开当前连接
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            T.show(mContext, R.string.please_enable_the_bluetooth);
            return;
        }
        // 延迟4秒后连接设备进行DFU
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Detaches from any previous connection so a repeated tap does not leave old
                // observers or listeners attached.
                if (dfuConnection != null) {
                    dfuConnection.getConnectionState().removeObserver(mActivity);
                    dfuConnection.getErrorInfo().removeObserver(mActivity);
                    dfuConnection.getDfu().setListener(null);
                    dfuConnection.getDfu().setLogger(null);
                }
                String address = mSmaManager.getSavedAddress();
                // Connects to the saved address itself, with no scan and no address change.
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                dfuConnection = new DfuConnection(FirmwareUpdateRalmetroActivity.this, device);
                // observe ties both streams to this activity's lifecycle, so LiveData delivers
                // only while the activity is active and removes the observers when it is
                // destroyed.
                dfuConnection.getConnectionState().observe(mActivity, mActivity);
                dfuConnection.getErrorInfo().observe(mActivity, mActivity);
                dfuConnection.getDfu().setListener(mActivity);
                // The state change to READY then reaches onChanged, which starts the DFU.
                dfuConnection.requestConnect();
            }
        }, 4000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv:
                // Taps do nothing unless the latest version is newer than the current one.
                if (!TextUtils.isEmpty(mLatestVersion) && Utils.compareVersion(mLatestVersion, mCurrentVersion) > 0)
                    prepareDFU();
                break;
        }
    }
}
