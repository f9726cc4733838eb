/*
 * Lets the user pick a watch or band of a given type from a Bluetooth LE scan, bind to it, push
 * the app's stored settings to it, and close the screen once the device reports its version. The
 * scanner is limited to the names listed for the type passed in the intent, and every result goes
 * into DeviceAdapter, which feeds the list. Tapping an unbonded entry stops the scan and starts
 * BindThread, which calls bindWithDevice and arms a 60-second cancel timer. The SmaManager
 * callback then drives the rest in order: on connect it shows a tip dialog, on login it runs
 * bindOK and syncAllToDevice, and on the version read it sets RESULT_OK and finishes. The isFailed
 * flag, mHandler and mAlertDialog are shared between the UI thread, the bind thread and the
 * manager callbacks.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bestmafen.easeblelib.entity.EaseDevice;
import com.bestmafen.easeblelib.scanner.EaseScanCallback;
import com.bestmafen.easeblelib.scanner.EaseScanner;
import com.bestmafen.easeblelib.scanner.ScanOption;
import com.bestmafen.easeblelib.scanner.ScannerFactory;
import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaAlarm;
import com.bestmafen.smablelib.entity.SmaHeartRateSettings;
import com.bestmafen.smablelib.entity.SmaLightSettings;
import com.bestmafen.smablelib.entity.SmaSedentarinessSettings;
import com.bestmafen.smablelib.entity.SmaUserInfo;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.NetWorkHelper;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.wxapi.UploadAddress2WXManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BindActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Bind timeout in milliseconds, so 60000 means 60 seconds; it is static but not final.
     */
    private static long BIND_PERIOD = 60000L;

    private TextView tv_tip;
    private ListView lv;
    private TextView tv_search;
    private ProgressBar pb;

    private DeviceAdapter mDeviceAdapter = new DeviceAdapter();
    private List<String> mNames;

    private MyReceiver mReceiver;
    private Handler mHandler = new Handler();
    /**
     * Posted on mHandler by postBindFailDelay. When it runs, it marks the attempt as failed so a
     * late onDeviceConnected is ignored, closes and unbinds the manager, clears the progress
     * display and drops any tip dialog.
     */
    private Runnable mCancelBindRunnable = new Runnable() {

        @Override
        public void run() {
            L.e("mCancelBindRunnable -> run");
            isFailed = true;
            mSmaManager.close(true);
            mSmaManager.unbind();
            showProgress(null);
            if (mAlertDialog != null)
                mAlertDialog.dismiss();
        }
    };
    private SmaCallback mSmaCallback;
    private AlertDialog mAlertDialog;
    private SmaManager mSmaManager;

    /**
     * Distinct device names seen during the current scan, used only for the tip text; onScanStart
     * clears it.
     */
    private Set<String> mScannedNames = new HashSet<>();
    private EaseScanner mScanner;
    /**
     * Written on the UI thread by the item click and the timeout runnable, but read inside a
     * manager callback whose thread is not fixed here, so it is volatile.
     */
    private volatile boolean isFailed;
    private AlertDialog mUnpairDialog;

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");

        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {

            @Override
            public void onDeviceConnected(final BluetoothDevice device) {
                // Checked before posting, so a connection that arrives after the timeout fired
                // shows no dialog.
                if (isFailed) return;

                // mHandler is built on the activity's thread at field initialisation, so this post
                // moves the dialog work onto that thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops a second dialog from stacking on the first if the connect callback
                        // fires again.
                        if (mAlertDialog != null && mAlertDialog.isShowing()) return;

                        final String name = device.getName();
                        // The name selects the tip image and text, so a device with no name gets
                        // no dialog at all.
                        if (TextUtils.isEmpty(name)) return;

                        ImageView iv = new ImageView(mContext);
                        iv.setPadding(0, ScreenHelper.dp2px(mContext, 12), 0, ScreenHelper.dp2px(mContext, 12));
                        iv.setImageResource(ProductManager.getBindTipImageRes(name));

                        int tipRes = ProductManager.getBindTip(name);

                        mAlertDialog = new AlertDialog.Builder(mContext)
                                .setTitle(tipRes)
                                .setView(iv)
                                .create();
                        // Not cancelable, so it closes only through bindOK, the timeout runnable
                        // or onDestroy.
                        mAlertDialog.setCancelable(false);
                        mAlertDialog.show();
                    }
                });
            }

            @Override
            public void onLogin(boolean loggedIn) {
                // Only a successful login moves on to syncing; false does nothing and leaves the
                // pending timeout to cancel the bind.
                if (loggedIn)
                    bindOK();
            }

            @Override
            public void onReadVersion(String version, String mac) {
                // Final step of a bind: it flags a data refresh, reports success and finishes, and
                // onDestroy then removes this callback.
                PreferenceHelper.put(mContext, "is_refresh_data", true);
                setResult(RESULT_OK);
                finish();
            }

        });
        // The type is stored in the manager and also selects the allowed Bluetooth names below.
        mSmaManager.saveDeviceType(type);

        mNames = ProductManager.getDeviceNamesByType(type);
        L.v("搜索的设备类型为 " + type + ", 蓝牙名称为 " + mNames.toString());

        // Each scan runs for 8000 ms and reports only devices whose names appear in mNames.
        mScanner = ScannerFactory.createScanner()
                .setScanOption(new ScanOption().scanPeriod(8000).specifyNames(mNames, true))
                .setEaseScanCallback(new EaseScanCallback() {

                    @Override
                    public void onDeviceFound(EaseDevice device) {
                        L.v("BindActivity -> onDeviceFound " + device.toString());

                        String name = device.device.getName();
                        // The set keeps one copy of each name, so the tip lists them once, for
                        // example "[B5, M3]", however many devices or repeat reports arrive.
                        if (!mScannedNames.contains(name)) {
                            mScannedNames.add(device.device.getName());
                            tv_tip.setText(getString(R.string.search_tip, mScannedNames.toString()));
                        }

                        // Called for every report, including repeats of a device already listed;
                        // the adapter decides whether to replace or append.
                        mDeviceAdapter.add(device);
                    }

                    @Override
                    public void onBluetoothDisabled() {
                        T.show(mContext, R.string.please_enable_the_bluetooth);
                    }

                    @Override
                    public void onScanStart(boolean start) {
                        // A starting scan resets the list, the name set and the tip, and swaps the
                        // button's ring for the rotating one; a stopping scan restores the static
                        // ring.
                        if (start) {
                            mScannedNames.clear();
                            tv_tip.setText(getString(R.string.search_tip, ""));
                            mDeviceAdapter.clear();

                            tv_search.setText(R.string.searching);

                            Drawable d = ContextCompat.getDrawable(mContext, R.drawable.white_ring_rotate);
                            // The drawable returned by getDrawable has no bounds, so it is sized
                            // to the progress bar before being set.
                            d.setBounds(0, 0, pb.getWidth(), pb.getHeight());
                            pb.setIndeterminateDrawable(d);
                        } else {
                            tv_search.setText(R.string.search_again);

                            Drawable d = ContextCompat.getDrawable(mContext, R.drawable.white_ring);
                            d.setBounds(0, 0, pb.getWidth(), pb.getHeight());
                            pb.setIndeterminateDrawable(d);
                        }
                    }

                });

        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Kept in a field so onDestroy can unregister the same instance.
        registerReceiver(mReceiver = new MyReceiver(), filter);
    }

    @Override
    protected void initView() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setText(getString(R.string.search_tip, ""));

        lv = (ListView) findViewById(R.id.lv);
        // The empty view is shown whenever the adapter's count is 0, such as after a clear or
        // before the first result.
        lv.setEmptyView(findViewById(R.id.empty));

        tv_search = (TextView) findViewById(R.id.tv_search);

        pb = (ProgressBar) findViewById(R.id.pb_search);
    }

    @Override
    protected void initAdapter() {
        lv.setAdapter(mDeviceAdapter);
    }

    @Override
    protected void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flag from any earlier timed-out attempt so this attempt's connect
                // callback is handled.
                isFailed = false;

                // The scan is stopped before any bind starts, and also when the unpair dialog is
                // shown.
                mScanner.startScan(false);

                // Devices the system has already bonded are not bound here; the user is sent to
                // system Bluetooth settings instead. The dialog is built once and then reused.
                if (mDeviceAdapter.get(position).device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if (mUnpairDialog == null) {
                        mUnpairDialog = new AlertDialog.Builder(mContext)
                                .setMessage(R.string.unpair_tip)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                        // resolveActivity avoids the ActivityNotFoundException
                                        // that startActivity would throw if no settings screen
                                        // exists.
                                        if (intent.resolveActivity(mContext.getPackageManager()) != null)
                                            startActivity(intent);
                                    }

                                })
                                .setNegativeButton(R.string.cancel, null)
                                .create();
                    }
                    mUnpairDialog.show();
                } else {
                    showProgress(R.string.loading);
                    // Runs on its own thread because BindThread sleeps for a second before
                    // binding.
                    new BindThread(mDeviceAdapter.get(position).device).start();
                }
            }
        });

        findViewById(R.id.title_left).setOnClickListener(this);
        pb.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        scanDevice();
    }

    private void scanDevice() {
        // When Bluetooth is off, the enable request is answered in onActivityResult under
        // REQUEST_ENABLE_BT, which starts the scan. When Bluetooth is on, location permission
        // decides between scanning now and asking first.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            T.show(mContext, R.string.please_enable_the_bluetooth, Toast.LENGTH_LONG);
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mScanner.startScan(true);
            } else {
                // The answer arrives in onRequestPermissionsResult, which checks only the first
                // entry, the location permission.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_LOCATION_PERMISSION);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused enable request does nothing; the user can tap the progress button to try
        // again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ENABLE_BT:
                    mScanner.startScan(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION: {
                // An empty result array, as happens when the request is interrupted, is treated as
                // a denial and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    mScanner.startScan(true);
                else
                    finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mAlertDialog != null)
            mAlertDialog.dismiss();

        // A null token removes every pending post, including the bind timeout and any queued
        // dialog, so none of them run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mSmaManager.removeSmaCallback(mSmaCallback);
        // do NOT unbind if bonded
        if (!mSmaManager.isBond()) mSmaManager.unbind();
        mScanner.exit();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Called from onLogin(true). It pushes settings first, then reads the stored User and writes
     * it straight back, dismisses the tip dialog, and uploads the bound address only when a
     * network is available.
     */
    private void bindOK() {
        syncAllToDevice();

        User user = PreferenceHelper.getEntity(mContext, User.class);
        PreferenceHelper.putEntity(mContext, user);

        if (mAlertDialog != null)
            mAlertDialog.dismiss();

        if (NetWorkHelper.isNetworkAvailable(mContext))
            new UploadAddress2WXManager(mContext.getApplicationContext(), mSmaManager.getSavedAddress()).uploadAddress2WX();
    }

    private void syncAllToDevice() {
        // Every write in this method uses group byte 2. Some commands resend values saved in
        // SmaManager or preferences, and others are forced on.
        User user = PreferenceHelper.getEntity(mContext, User.class);

        /******************** UserInfo ********************/
        SmaUserInfo userInfoEntity = new SmaUserInfo();
        userInfoEntity.gender = user.getGender();
        userInfoEntity.age = user.getAge();
        userInfoEntity.height = user.getHeight();
        userInfoEntity.weight = user.getWeight();
        // Command 16 carries the user's gender, age, height and weight from the stored User.
        mSmaManager.write((byte) 2, (byte) 16, userInfoEntity);

        // The same unit value goes out under command 69 and again under command 76, each with a
        // trailing 1.
        SmaManager.getInstance().write((byte) 2, (byte) 69, PreferenceHelper.getEntity(mContext, User.class).getUnit(), 1);

        /******************** Unit ********************/
        SmaManager.getInstance().write((byte) 2, (byte) 76, PreferenceHelper.getEntity(mContext, User.class).getUnit(), 1);

        // Commands 32 and 43 resend the enabled states saved in the manager; command 39 is always
        // sent as true.
        mSmaManager.write((byte) 2, (byte) 32, mSmaManager.getEnabled((byte) 2, (byte) 32));
        mSmaManager.write((byte) 2, (byte) 43, mSmaManager.getEnabled((byte) 2, (byte) 43));
        mSmaManager.write((byte) 2, (byte) 39, true);

        // these devices get command 54 switched off, all others get the saved setting
        String name = mSmaManager.getSavedName();
        // TextUtils.equals accepts null, so a missing saved name matches no entry and raises no
        // exception.
        if (TextUtils.equals("SMA-A1", name)
                || TextUtils.equals("Technos_SC", name)
                || TextUtils.equals("SMA-A2", name)) {
            mSmaManager.write((byte) 2, (byte) 54, false);
        } else if (!TextUtils.equals("B2", name)
                || !TextUtils.equals("HEAD", name)
                || !TextUtils.equals("B3", name)
                || !TextUtils.equals("FIT GO+", name)
                || !TextUtils.equals("B3C", name)
                || !TextUtils.equals("E2000", name)
                || !TextUtils.equals("EX B3", name)
                || !TextUtils.equals("Mormaii_fitGPS", name)
                || !TextUtils.equals("Efitpro Max", name)
                || !TextUtils.equals("B5C", name)
                || !TextUtils.equals("Biogram BA", name)
                || !TextUtils.equals("Abyxfit HR", name)
                || !TextUtils.equals("FitBndB3", name)
                || !TextUtils.equals("EXB3", name)
                || !TextUtils.equals("B3G", name)
                || !TextUtils.equals("B3GO", name)
                || !TextUtils.equals("B5O", name)
                || !TextUtils.equals("AT805", name)
                || !TextUtils.equals("B5", name) || !TextUtils.equals("SMA-B5", name)
                || !TextUtils.equals("F1N", name) || !TextUtils.equals("GT02", name)
                || !TextUtils.equals("FC GPS10", name)
                || !TextUtils.equals("FitBndB5", name)
                || !TextUtils.equals("TRIAT121", name)
                || !TextUtils.equals("EVOLVEO", name)
                || !TextUtils.equals("B6", name)
                || !TextUtils.equals("PACIFIC 4", name)
                || !TextUtils.equals("B7", name)) {
            mSmaManager.write((byte) 2, (byte) 54, mSmaManager.getEnabled((byte) 2, (byte) 54));
        }

        // Commands 57 and 53 are always sent as true, whatever the device name.
        mSmaManager.write((byte) 2, (byte) 57, true);

        mSmaManager.write((byte) 2, (byte) 53, true);

        /******************** Light Settings ********************/
        SmaManager.getInstance().write((byte) 2, (byte) 107, PreferenceHelper.getEntity(mContext, SmaLightSettings.class));

        /******************** Auto Hrm Settings ********************/
        mSmaManager.write((byte) 2, (byte) 68, PreferenceHelper.getEntity(mContext, SmaHeartRateSettings.class));
        /******************** Vibration Times ********************/
        mSmaManager.setVibrationTimes(5, mSmaManager.getVibrationTimes(5));
        /******************** Backlight ********************/
        mSmaManager.write((byte) 2, (byte) 41, mSmaManager.getBackLight(), 1);
        // Sent as true right after the backlight value under command 41.
        mSmaManager.write((byte) 2, (byte) 38, true);

        /******************** Step Goal ********************/
        if (TextUtils.equals(name, "M1")
                || TextUtils.equals(name, "R2_LE")
                || TextUtils.equals(name, "SMA-R2_LE")
                || TextUtils.equals(name, "R2N_LE")
                || TextUtils.equals(name, "GT01_LE")
                || TextUtils.equals(name, "WP5_LE")
                || TextUtils.equals(name, "UP! Smart Connect_LE")
                || TextUtils.equals(name, "OV-Touch 2.6_LE")
                || TextUtils.equals(name, "OV-Touch2.6_LE")
                || TextUtils.equals(name, "R2_JAPAN_LE")
                || TextUtils.equals(name, "R2J_LE")
                || TextUtils.equals(name, "SW302_LE")
                || TextUtils.equals(name, "M1_LE")
                || TextUtils.equals(name, "M4_LE")
                || TextUtils.equals(name, "FIT W1_LE")
                || TextUtils.equals(name, "GT04_LE")
                || TextUtils.equals(name, "M4A_LE")
                || TextUtils.equals(name, "M6_LE")
                || TextUtils.equals(name, "M7_LE")
                || TextUtils.equals(name, "TK04_LE")
                || TextUtils.equals(name, "TK05_LE")
                || TextUtils.equals(name, "M4S_LE")
                || TextUtils.equals(name, "M6S_LE")
                || TextUtils.equals(name, "M7S_LE")
                || TextUtils.equals(name, "LOK01_LE")
                || TextUtils.equals(name, "M5S_LE")
                || TextUtils.equals(name, "GarettMulti4_LE")
                || TextUtils.equals(name, "M4C")
                || TextUtils.equals(name, "M6C")
                || TextUtils.equals(name, "M7C")
                || TextUtils.equals(name, "M9001C")
                || TextUtils.equals(name, "M5C")
                || TextUtils.equals(name, "FW37")
                || TextUtils.equals(name, "M5_LE")
                || TextUtils.equals(name, "SMA-M5_LE")
                || TextUtils.equals(name, "SMA-M4_LE")
                || TextUtils.equals(name, "PACIFIC 2_LE")
                || TextUtils.equals(name, "WatchM1S")
                || TextUtils.equals(name, "WatchM1S_LE")
                || TextUtils.equals(name, "SW36_LE")
                || TextUtils.equals(name, "G-Smart Sprint_LE")
                || TextUtils.equals(name, "M1R")
                || TextUtils.equals(name, "NX4535")
                || TextUtils.equals(name, "M3")
                || TextUtils.equals(name, "PACIFIC 3")
                || TextUtils.equals(name, "M3R")
                || TextUtils.equals(name, "M3RX")
                || TextUtils.equals(name, "POWER G1")
                || TextUtils.equals(name, "EASYSPORTHR")
                || TextUtils.equals(name, "M3C")
                || TextUtils.equals(name, "R3H")
                || TextUtils.equals(name, "EASYSPORTHRGPS")
                || TextUtils.equals(name, "Mountain pro")
                || TextUtils.equals(name, "M3D")
                || TextUtils.equals(name, "Technos_M1")
                || TextUtils.equals(name, "TECHNOS_M1")
                || TextUtils.equals(name, "MOSRAA")
                || TextUtils.equals(name, "Technos_SR")
                || TextUtils.equals(name, "SM09")
                || TextUtils.equals(name, "BML bWatch")
                || TextUtils.equals(name, "TRISW100")
                || TextUtils.equals(name, "SM-93")
                || TextUtils.equals(name, "K88H")
                || TextUtils.equals(name, "OV-Touch 2.5")) {
            // Names in this list get only command 35 with the single byte 0x01 instead of the goal
            // and alarms; the sedentary settings are added only when isRalmetroDevice accepts the
            // name. Matching is exact and case-sensitive, which is why both "Technos_M1" and
            // "TECHNOS_M1" appear.
            mSmaManager.write((byte) 2, (byte) 35, new byte[]{0x01});
            if (ProductManager.isRalmetroDevice(name)) {
                mSmaManager.write((byte) 2, (byte) 42, PreferenceHelper.getEntity(mContext, SmaSedentarinessSettings.class));
            }
        } else {
            // The step goal is written with a trailing 4, compared with 1 for the unit and
            // backlight writes.
            mSmaManager.write((byte) 2, (byte) 5, user.getGoal(), 4);

            /******************** Sedentary reminder ********************/
            mSmaManager.write((byte) 2, (byte) 42, PreferenceHelper.getEntity(mContext, SmaSedentarinessSettings.class));

            /******************** Alarms ********************/
            SmaDb db = new SmaDb(mContext);
            // Every stored alarm is read. For any name other than F1N and GT02, alarms with
            // getEnabled() == 0 are removed through the iterator, which avoids a
            // ConcurrentModificationException. F1N and GT02 receive the full list, disabled
            // entries included.
            List<SmaAlarm> alarms = db.queryAllAlarms();
            if (!TextUtils.equals(name, "F1N")
                    && !TextUtils.equals(name, "GT02")) {
                for (Iterator<SmaAlarm> iterator = alarms.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getEnabled() == 0) iterator.remove();
                }
            }
            // Sent even when the list is empty.
            mSmaManager.write((byte) 2, (byte) 44, alarms);
        }

        // pair if required
        if (ProductManager.requirePair(mSmaManager.getSavedName()))
            mSmaManager.write((byte) 2, (byte) 71);

        // connect classic Bluetooth unless the device does it by itself
        if (!ProductManager.autoConnectClassic(mSmaManager.getSavedName()))
            mSmaManager.connectClassic();
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // -1 is the fallback when the extra is missing, which falls through to the default
                // case.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                L.d("BindActivity -> BluetoothAdapter.ACTION_STATE_CHANGED , state = " + state);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // Turning Bluetooth off clears the list and gives the button the idle look
                        // of a stopped scan. STATE_ON does nothing, so scanning only resumes when
                        // the user taps the button.
                        mDeviceAdapter.clear();

                        tv_search.setText(R.string.search_again);

                        Drawable d = ContextCompat.getDrawable(mContext, R.drawable.white_ring);
                        d.setBounds(0, 0, pb.getWidth(), pb.getHeight());
                        pb.setIndeterminateDrawable(d);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Removing first keeps only one timeout pending, so each bind attempt restarts the full
     * 60-second window. It is called from BindThread, but the runnable runs on mHandler's thread.
     */
    private void postBindFailDelay() {
        mHandler.removeCallbacks(mCancelBindRunnable);
        mHandler.postDelayed(mCancelBindRunnable, BIND_PERIOD);
    }

    /**
     * Holds the row's views and attaches itself as the row's tag, so getView can reuse a recycled
     * row without looking them up again.
     */
    class ViewHolder {

        public TextView tv_name;
        public TextView tv_address;
        public ImageView iv_rssi;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            iv_rssi = (ImageView) view.findViewById(R.id.iv_rssi);

            view.setTag(this);
        }

    }

    private class DeviceAdapter extends BaseAdapter {

        private List<EaseDevice> mDevices = new ArrayList<>();

        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The click handler reads the device by position, so these ids are never consulted.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EaseDevice device = mDevices.get(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
                vh = new ViewHolder(convertView);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.tv_name.setText(device.device.getName());
            vh.tv_address.setText(device.device.getAddress());
            // RSSI is negative in dBm, so it is flipped into a non-negative level; for example,
            // -65 gives level 65, and a weaker signal gives a higher level.
            vh.iv_rssi.setImageLevel(-device.rssi);

            return convertView;
        }

        public void add(EaseDevice device) {
            // A device that equals an existing entry replaces it in place, which refreshes its
            // RSSI; otherwise it is appended. The list is then re-sorted by EaseDevice's natural
            // order and the view is refreshed.
            if (mDevices.contains(device)) {
                mDevices.set(mDevices.indexOf(device), device);
            } else {
                mDevices.add(device);
            }
            Collections.sort(mDevices);
            notifyDataSetChanged();
        }

        public void clear() {
            mDevices.clear();
            notifyDataSetChanged();
        }

        public EaseDevice get(int position) {
            return (EaseDevice) getItem(position);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Going back also reports RESULT_OK, even when no device was bound.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.pb_search:
                // The progress bar doubles as the scan button: it stops a running scan, or else
                // goes through scanDevice so the Bluetooth and permission checks run again.
                if (mScanner.isScanning) {
                    mScanner.startScan(false);
                } else {
                    scanDevice();
                }
                break;
            default:
                break;
        }
    }

    public class BindThread extends Thread {

        private BluetoothDevice mDevice;

        public BindThread(BluetoothDevice device) {
            mDevice = device;
        }

        @Override
        public void run() {
            // A Thread built without a Runnable does nothing in its own run, so this call has no
            // effect.
            super.run();

            // Classic discovery runs for one second and is then cancelled before binding. The
            // sleep blocks only this worker thread.
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
            SystemClock.sleep(1000);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

            mSmaManager.bindWithDevice(mDevice);
            // The timeout is armed only after bindWithDevice returns, so the 60 seconds count from
            // that point.
            postBindFailDelay();
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bind;
    }

}
