/*
 * Compares the firmware version reported by SmaManager with the latest version held in a Firmware
 * entity read from preferences, and when the latest is newer, a tap on the status text downloads
 * the package and sends it to the device. The tap runs download(), which checks the network and
 * starts an asynchronous OTA download. Its onCompleted calls upgrade(), which passes the file to
 * SmaManager.updateM. Progress for that send comes back through the SmaCallback registered in
 * init, which drives the bar. On the last chunk it saves the new version, returns RESULT_OK and
 * closes. initComplete reads mFirmware, so it needs init to have run first.
 */
package com.valrevia.sma_new.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abupdate.iot_libs.OtaAgentPolicy;
import com.abupdate.iot_libs.inter.IDownloadListener;
import com.abupdate.mqtt_libs.connect.Utils;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.entity.Firmware;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.view.ProgressBar.UpdateProgressBar;

import java.io.File;

public class FirmwareUpdateMActivity extends BaseActivity implements View.OnClickListener {
    private UpdateProgressBar pb;
    private TextView tv;
    private TextView tv_current;
    private TextView tv_latest;
    private SmaManager mSmaManager;
    /**
     * Kept so onDestroy can remove this same callback instance from the shared SmaManager.
     */
    private SmaCallback mSmaCallback;
    private String mCurrentVersion;
    private String mLatestVersion;
    private Firmware mFirmware;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mFirmware = PreferenceHelper.getEntity(mContext, Firmware.class);

        // View changes are posted with runOnUiThread so they run on the main thread whichever
        // thread reports the transfer.
        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {
            @Override
            public void onTransferBuffer(final boolean isSuccess, final int total, final int completed) {
                // A failed transfer clears the progress display and sets the bar back to 0. The
                // status text still offers the update, so the user can tap to try again.
                if (!isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(null);
                            pb.setProgress(0);
                        }
                    });
                } else {
                    // Equal counts mean the whole file was sent. Saving mLatestVersion as the
                    // device version makes the next version check report up to date.
                    if (total == completed) {
                        mSmaManager.saveFirmwareVersion(mLatestVersion);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Computing in float keeps completed * 100 from overflowing int
                                // for large files. The cast truncates, so 1023 of 2048 gives 49.95
                                // and shows 49.
                                int percent = (int) (completed * 100.0f / total);

                                pb.setProgress(percent);
                                tv.setText(getString(R.string.format_percent, percent));
                            }
                        });
                    }
                }
            }
        });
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
        tv_current.setText(mCurrentVersion);

        // Versions are compared part by part, numeric parts by value: "1.10" sorts after "1.9".
        // An empty or missing latest version always shows the up-to-date state.
        if (!TextUtils.isEmpty(mLatestVersion) && com.valrevia.sma_new.utils.Utils.compareVersion(mLatestVersion, mCurrentVersion) > 0) {
            tv.setText(R.string.tap_to_update);

            ((ViewGroup) tv_latest.getParent()).setVisibility(View.VISIBLE);
            tv_latest.setText(mLatestVersion);
        } else {
            tv.setText(R.string.latest_firmware_version);

            ((ViewGroup) tv_latest.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the shared SmaManager would keep calling back into a destroyed activity
        // and its views.
        mSmaManager.removeSmaCallback(mSmaCallback);

        super.onDestroy();
    }

    /**
     * Download firmware
     */
    private void download() {
        // This Utils is the MQTT library's helper, not the app's Utils used for compareVersion.
        if (!Utils.isNetWorkAvailable(mContext)) {
            T.show(mContext, R.string.network_error);
            return;
        }

        showProgress(R.string.loading);

        // Only completion and failure are handled. Completion goes straight on to sending the
        // file, and failure just clears the progress shown above.
        OtaAgentPolicy.downloadAsync(new IDownloadListener() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onDownloadProgress(final long total, final long downloaded) {

            }

            @Override
            public void onCompleted() {
                upgrade();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(int errCode) {
                showProgress(null);
            }
        });
    }

    /**
     * Firmware upgrades
     */
    private void upgrade() {
        pb.setProgress(0);
        // The package is read from the OTA agent's configured updatePath. Progress for this send
        // arrives through onTransferBuffer.
        mSmaManager.updateM(new File(OtaAgentPolicy.getConfig().updatePath));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv:
                // This is the same check as in initComplete, so a tap while already up to date, or
                // with no latest version, does nothing.
                if (!TextUtils.isEmpty(mLatestVersion) && com.valrevia.sma_new.utils.Utils.compareVersion(mLatestVersion, mCurrentVersion) > 0) {
                    download();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_firmware_update;
    }
}
