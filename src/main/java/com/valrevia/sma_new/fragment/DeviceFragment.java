/*
 * Shows the bound device's status and settings screen. init registers a SmaManager callback,
 * initView finds the views, initListener wires the rows to onClick, and initComplete sizes the
 * battery icon and runs the GPS, battery-optimisation and runtime-permission prompts. Each time
 * the page becomes visible, updateBindState reads the saved device name and decides which rows to
 * show, then rebuilds the switch pager from ProductManager. A row click opens a settings activity,
 * writes a command through SmaManager, or downloads a file and sends it to the device, and most
 * device actions first check isLoggedIn. Results from the bind, firmware and notification screens
 * return through onActivityResult, which refreshes the same views.
 */
package com.valrevia.sma_new.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abupdate.mqtt_libs.connect.Utils;
import com.bestmafen.smablelib.component.SimpleSmaCallback;
import com.bestmafen.smablelib.component.SmaCallback;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.entity.SmaLightSettings;
import com.bestmafen.smablelib.entity.SmaStream;
import com.bestmafen.smablelib.entity.SmaSwitch;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.activity.AlarmListActivity;
import com.valrevia.sma_new.activity.BindActivity;
import com.valrevia.sma_new.activity.DeviceLightSetActivity;
import com.valrevia.sma_new.activity.FirmwareUpdateActivity;
import com.valrevia.sma_new.activity.FirmwareUpdateRalmetroActivity;
import com.valrevia.sma_new.activity.FirmwareUpdateMActivity;
import com.valrevia.sma_new.activity.HealthCareSetActivity;
import com.valrevia.sma_new.activity.HeartRateSettingsActivity;
import com.valrevia.sma_new.activity.MainActivity;
import com.valrevia.sma_new.activity.NotificationSettingsActivity;
import com.valrevia.sma_new.activity.SedentarinessActivity;
import com.valrevia.sma_new.activity.SyncTimeActivity;
import com.valrevia.sma_new.activity.UnBindWarnActivity;
import com.valrevia.sma_new.activity.WatchFaceActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.biz.HWeatherManager;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.camera.CameraActivity;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.entity.Firmware;
import com.valrevia.sma_new.utils.ExceptionHelper;
import com.valrevia.sma_new.utils.MyCb;
import com.valrevia.sma_new.utils.PermissionUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.ScreenHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.view.BadgeTextView;
import com.valrevia.sma_new.view.BatteryView;
import com.valrevia.sma_new.view.PagerIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

// 设备
public class DeviceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * REQUEST_PERMISSION goes to PermissionUtils instead. The values only need to differ from one
     * another.
     */
    public static final int REQUEST_BIND = 1;
    private static final int REQUEST_FIRMWARE_UPDATE = 2;
    private static final int REQUEST_LOCATION_SERVER = 3;
    private static final int REQUEST_BATTERY_SET = 4;
    private static final int REQUEST_NOTIFICATION_SMS = 6;
    public static final int REQUEST_PERMISSION = 5;

    /**
     * File name and download source used when ProductManager.getType4SendAgps returns 1.
     * DfuManager saves the download under this name, and getFile reads it back before writeXMode
     * sends it.
     */
    public static final String FILE_NAME_AGPS_B3G = "current_1d.alp";
    public static final String URL_AGPS_B3G = "https://alp.u-blox.com/current_1d.alp";

    /**
     * File name and source for the branch where getType4SendAgps returns 0. That file is streamed
     * to the device through an SmaStream rather than sent with writeXMode.
     */
    public static final String FILE_NAME_EPO = "EPO_GR_3_1.DAT";
    public static final String URL_EPO = "http://wepodownload.mediatek.com/EPO_GR_3_1.DAT";
    /**
     * File name and source for the branch where getType4SendAgps returns 2. That file is rewritten
     * with a four-byte header in front before it is sent.
     */
    public static final String FILE_NAME_AGNSS = "agnss.bin";
    public static final String URL_AGNSS = "http://api.watch-vendor.example/epo/ble_epo_offline.bin";
    /**
     * One builder shared by the vibration and backlight dialogs. Each show method replaces its
     * single-choice items and listener before calling create, so the two dialogs never exist with
     * mixed settings.
     */
    private AlertDialog.Builder mBuilder;

    private ImageView iv_device;
    private TextView tv_name;
    private CheckBox cb_connection;
    private BatteryView bv_battery;

    private ViewPager vp;
    private PagerIndicator pi;

    private View ll_vibration;
    private View ll_back_light;
    private View ll_device;
    private View ll_add;
    private View ll_sync_time;
    private View ll_watch_face;
    private View ll_heart;
    private View ll_find_device;
    private View ll_agps;
    private View ll_firmware_update;
    private View ll_unbind;
    private View ll_light_set;
    private View ll_health_care;
    private TextView tv_back_light;

    /**
     * Labels loaded in init from string arrays. In both dialog methods, list index i corresponds
     * to the device value i * 2.
     */
    private String[] mVibrations;
    private String[] mBackLights;
    private TextView tv_vibration;
    /**
     * Holds whichever vibration or backlight dialog was created last. The item listeners dismiss
     * through this field, so it must be assigned before the dialog is shown.
     */
    private AlertDialog mDialog;
    /**
     * Badge view on the firmware row. setFirmwareUpdate shows or hides its badge and does nothing
     * while this is still null.
     */
    private BadgeTextView tv_firmware;

    private SmaManager mSmaManager;
    private SmaCallback mSmaCallback;
    /**
     * Separate callback for A-GPS transfers, created on first use. It is added when the progress
     * dialog shows and removed when that dialog is cancelled, so progress reaches the dialog only
     * while it is open.
     */
    private SmaCallback mSmaCallback4Agps;

    /**
     * Switch entries displayed in the pager. Both pager adapters read this list on every call, so
     * updateBindState and onDisturb assign it before attaching a new adapter.
     */
    private List<SmaSwitch> mSwitches;
    /**
     * Created together with the fragment, so runnables posted here run on that thread's looper,
     * where the views are touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Last level reported by onReadBattery. It is written there and read only for the log line.
     */
    private int batteryValue = 0;

    private AlertDialog permissionDialog;
    private AlertDialog mLocationServerDialog;
    private AlertDialog mFirUpdateDialog;
    private ProgressDialog mAgpsDialog;
    private AlertDialog mUnbindDialog;
    /**
     * Mirrors the last value given to setFirmwareUpdate, but only once the badge view exists.
     */
    private boolean isNewFirmwareVersion = false;
    /**
     * Battery-optimisation prompt, built once on first need and reused on later checks.
     */
    private AlertDialog mBatteryOptimizations;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_device;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The builder and both label arrays are loaded once here. The callback registered below
        // stays until onDestroy removes it.
        mBuilder = new AlertDialog.Builder(mContext);
        mVibrations = mContext.getResources().getStringArray(R.array.alarm_vibration_times);
        mBackLights = mContext.getResources().getStringArray(R.array.back_light_time);

        // addSmaCallback returns the SmaManager stored in mSmaManager. The same callback object is
        // also kept in mSmaCallback so onDestroy can remove exactly it.
        mSmaManager = SmaManager.getInstance().addSmaCallback(mSmaCallback = new SimpleSmaCallback() {
            @Override
            public void onLogin(final boolean isSuccess) {
                // The login result is posted so the checkbox, the toast and the battery view
                // change on the handler's thread. On failure the battery is set to -1, the same
                // value updateBindState uses when no device is bound.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb_connection.setChecked(isSuccess);
                        T.show(mContext, isSuccess ? R.string.connected : R.string.disconnected);
                        if (!isSuccess) {
                            bv_battery.setBattery(-1);
                        }
                    }
                });
            }

            @Override
            public void onReadBattery(final int battery) {
                // The level is stored on the calling thread, and only the view update is posted.
                batteryValue = battery;
                LogUtils.d("power" + batteryValue);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bv_battery.setBattery(battery);
                    }
                });
            }

            @Override
            public void onDisturb(final boolean isDisturbNow) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Records the reported do-not-disturb state under fixed command and key
                        // bytes, then rebuilds the switch list from ProductManager so the pager
                        // redraws with the new state. vp stays null until initView has run, hence
                        // the check.
                        SmaManager.getInstance().putEnabled((byte) 2, (byte) 43, isDisturbNow);
                        mSwitches = ProductManager.getAllSwitchByName(mContext, mSmaManager, mSmaManager.getSavedName());
                        if (vp != null) {
                            vp.setAdapter(new MyPagerAdapter());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        // Rows whose visibility updateBindState changes are kept in fields. Rows that only need a
        // click listener are looked up again in initListener.
        ll_add = mView.findViewById(R.id.ll_add);// 添加
        ll_device = mView.findViewById(R.id.ll_device);// 绑定
        ll_back_light = mView.findViewById(R.id.ll_backlight);// 屏幕时间
        ll_sync_time = mView.findViewById(R.id.ll_sync_time);// 时间
        ll_watch_face = mView.findViewById(R.id.ll_watch_face);// 表盘
        ll_agps = mView.findViewById(R.id.ll_agps);// 卫星
        ll_firmware_update = mView.findViewById(R.id.ll_firmware_update);//固件
        ll_unbind = mView.findViewById(R.id.ll_unbind);// 解绑

        iv_device = (ImageView) mView.findViewById(R.id.iv_device);// 图片
        tv_name = (TextView) mView.findViewById(R.id.tv_name);// 名字
        cb_connection = ((CheckBox) mView.findViewById(R.id.cb_state));// 连接状态
        bv_battery = ((BatteryView) mView.findViewById(R.id.iv_battery));//电池

        vp = ((ViewPager) mView.findViewById(R.id.vp));// viewPage
        pi = ((PagerIndicator) mView.findViewById(R.id.pi));// viewPage下面的小圆点

        ll_heart = mView.findViewById(R.id.ll_heart);//心率
        ll_vibration = mView.findViewById(R.id.ll_vibration);// 震动
        tv_vibration = ((TextView) mView.findViewById(R.id.tv_vibration));

        // Fills the row labels from the values SmaManager has saved before any dialog opens. The
        // argument 5 is the same one used by showVibrationDialog when reading and writing the
        // count.
        tv_vibration.setText(getString(R.string.format_times, mSmaManager.getVibrationTimes(5)));

        ll_find_device = mView.findViewById(R.id.ll_find_device);// 查找设备

        tv_back_light = ((TextView) mView.findViewById(R.id.tv_back_light));// 屏幕时间
        tv_back_light.setText(getString(R.string.format_s, mSmaManager.getBackLight()));

        tv_firmware = ((BadgeTextView) mView.findViewById(R.id.tv_firmware));// 固件升级获取版本 可更新的状态

        // These casts require the two ids to be LinearLayouts in fragment_device, otherwise a
        // ClassCastException is thrown here.
        ll_light_set = ((LinearLayout) mView.findViewById(R.id.ll_light_set));//设置功能灯
        ll_health_care = ((LinearLayout) mView.findViewById(R.id.ll_health_care));//健康关怀
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        ll_add.setOnClickListener(this);

        // Forwards the page and fractional offset so the dots move continuously during a swipe.
        // Selection and state changes need no handling.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pi.setPosition(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // 久坐
        mView.findViewById(R.id.ll_sedentariness).setOnClickListener(this);
        // 闹钟
        mView.findViewById(R.id.ll_alarm).setOnClickListener(this);
        // 心率
        ll_heart.setOnClickListener(this);
        // 震动
        ll_vibration.setOnClickListener(this);
        // 查找设备
        ll_find_device.setOnClickListener(this);
        // 屏幕时间
        mView.findViewById(R.id.ll_backlight).setOnClickListener(this);
        // 同步时间
        mView.findViewById(R.id.ll_sync_time).setOnClickListener(this);
        // 遥控拍照
        mView.findViewById(R.id.ll_photo).setOnClickListener(this);
        // 表盘
        ll_watch_face.setOnClickListener(this);
        //通知设置
        mView.findViewById(R.id.ll_notification).setOnClickListener(this);
        // A-GPS
        ll_agps.setOnClickListener(this);
        // 固件升级
        ll_firmware_update.setOnClickListener(this);
        // 解绑
        ll_unbind.setOnClickListener(this);
        // 功能灯
        ll_light_set.setOnClickListener(this);
        // 健康关怀
        ll_health_care.setOnClickListener(this);
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // Posting waits until the checkbox has been laid out, so its measured size is non-zero.
        // For example, a 40 x 30 px checkbox gives a 40 x 33 px battery icon, because the height
        // is scaled by 1.1 and truncated.
        cb_connection.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bv_battery.getLayoutParams();
                params.width = cb_connection.getMeasuredWidth();
                params.height = (int) (cb_connection.getMeasuredHeight() * 1.1f);
                bv_battery.setLayoutParams(params);
            }
        });

        // The prompts start only after the view setup above, since the dialogs need a live
        // context.
        serverCheck();
    }

    /**
     * Runs three checks in order: the GPS-provider prompt, the battery-optimisation prompt, and
     * the runtime-permission batch. Each check can open its own dialog, so up to three dialogs may
     * stack on first launch.
     */
    private void serverCheck() {
        //定位服务检查
        locationPermissionCheck();

        // 忽略电池优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (boolean) PreferenceHelper.get(mContext, "is_no_noti_battery", true)) {
            // Reached only on API 23 or later, and only while is_no_noti_battery is true, which is
            // its default. The negative button clears the flag, and a successful bind in
            // onActivityResult sets it again. The dialog appears only when this package is not yet
            // exempt from optimisation.
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName())) {
                if (mBatteryOptimizations == null) {
                    mBatteryOptimizations = new AlertDialog.Builder(mContext)
                            .setMessage(R.string.battery_set_notification)
                            .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks for the exemption for this package directly. If no
                                    // activity handles that intent, startActivity throws, and the
                                    // catch opens the general exemption list instead. Its result
                                    // code is matched but ignored in onActivityResult.
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        T.show(mContext, getString(R.string.you_phone_not_support_auto_set), Toast.LENGTH_LONG);
                                        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                        startActivityForResult(intent, REQUEST_BATTERY_SET);
                                    }
                                }
                            }).setNegativeButton(R.string.no_notification, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stops this prompt on later checks until the flag is reset
                                    // after a new bind.
                                    PreferenceHelper.put(mContext, "is_no_noti_battery", false);
                                }
                            }).create();
                }
                mBatteryOptimizations.show();

            }
        }

        // Checked as one batch. Both denial callbacks show the same explanation dialog, which
        // requests the whole array again. When everything is granted, nothing happens.
        final String[] permissions =
                {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,Manifest.permission.READ_CALL_LOG,Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.CAMERA};
        PermissionUtils.checkMorePermissions(mContext, permissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                requestPermission(permissions);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                requestPermission(permissions);
            }
        });
    }

    /**
     * Returns true when the GPS provider is enabled or when no LocationManager is available.
     * Otherwise it shows the cached prompt that links to location settings and returns false, and
     * onClick uses that result to hold back the bind screen.
     */
    private boolean locationPermissionCheck() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (mLocationServerDialog == null) {
                mLocationServerDialog = new AlertDialog.Builder(mContext)
                        .setMessage(R.string.location_server_notification)
                        .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, REQUEST_LOCATION_SERVER);
                            }
                        }).create();
            }
            mLocationServerDialog.show();

            return false;
        }
        return true;
    }

    /**
     * The dialog is built once, so its button keeps the array passed on the first call. Every
     * caller here passes the same array, so later calls request the same permissions.
     */
    private void requestPermission(final String[] permissions) {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage(R.string.permission_desc)
                    .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestMorePermissions(mContext, permissions, REQUEST_PERMISSION);
                        }
                    })
                    .create();
        }
        permissionDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops runnables still queued on mHandler and unregisters the main callback, so later
        // device events no longer post work that touches this fragment's views.
        mHandler.removeCallbacksAndMessages(null);
        mSmaManager.removeSmaCallback(mSmaCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, including a cancelled
        // bind.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_BIND:
                // A new bind re-enables the battery-optimisation prompt, and the bind state is
                // then derived from whether a device address is saved. The casts below require the
                // host activity to be MainActivity.
                PreferenceHelper.put(mContext, "is_no_noti_battery", true);
                updateBindState(!TextUtils.isEmpty(mSmaManager.getSavedAddress()));
                ((MainActivity) mContext).checkVersions();
                ((MainActivity) mContext).mMineFragment.updateUi();
                break;
            case REQUEST_FIRMWARE_UPDATE:
                ((MainActivity) mContext).setFirmwareUpdate(false);
                break;
            case REQUEST_NOTIFICATION_SMS:
                // The notification screen leaves this flag set when something changed. The view is
                // refreshed only then, and the flag is cleared so the next result does not refresh
                // again.
                if (SPUtils.getInstance().getBoolean("NOTIFICATION_SMS_CHANGE_FLAG", false)) {
                    updateBindState(!TextUtils.isEmpty(mSmaManager.getSavedAddress()));
                    SPUtils.getInstance().put("NOTIFICATION_SMS_CHANGE_FLAG", false);
                }
                break;
            case REQUEST_BATTERY_SET:
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshes the rows each time the page becomes visible. If logged in, it also sends
            // command byte 2 with key 0x08 through write, with no value.
            updateBindState(mSmaManager.isBond());

            if (mSmaManager.isLoggedIn()) {
                mSmaManager.write((byte) 2, (byte) 0x08);
            }
        }
    }

    /**
     * Shows or hides each row for the saved device name. When no device is bound, it hides the
     * device rows and shows the add row. When one is bound, the name is matched against fixed
     * groups of names, each with its own visibility set. A name in no group leaves those rows as
     * they were before. The switch pager is rebuilt in either case.
     */
    private void updateBindState(boolean isBond) {
        // The name is read once, and every group comparison below uses it. TextUtils.equals also
        // handles a null name without throwing.
        String savedName = mSmaManager.getSavedName();
        if (!isBond) {
            ll_add.setVisibility(View.VISIBLE);
            ll_device.setVisibility(View.GONE);
            ll_watch_face.setVisibility(View.GONE);
            ll_agps.setVisibility(View.GONE);
            ll_firmware_update.setVisibility(View.GONE);
            ll_unbind.setVisibility(View.GONE);
            ll_health_care.setVisibility(View.GONE);
            // -1 puts the battery view into the same state as a failed login.
            bv_battery.setBattery(-1);
        } else {
            ll_add.setVisibility(View.GONE);
            ll_device.setVisibility(View.VISIBLE);

            // The firmware row is shown for every bound name except the group listed here. Those
            // names skip this line, so their firmware row keeps whatever visibility it already
            // had.
            if (!TextUtils.equals(savedName, "MOSRAA") && !TextUtils.equals(savedName, "Technos_SR")
                    && !TextUtils.equals(savedName, "SM09") && !TextUtils.equals(savedName, "BML bWatch")
                    && !TextUtils.equals(savedName, "TRISW100") && !TextUtils.equals(savedName, "SM-93")
                    && !TextUtils.equals(savedName, "K88H") && !TextUtils.equals(savedName, "OV-Touch 2.5")) {
                ll_firmware_update.setVisibility(View.VISIBLE);
            }

            ll_unbind.setVisibility(View.VISIBLE);
            iv_device.setImageResource(ProductManager.getIconResByName(savedName));// 设备图标
            tv_name.setText(savedName);
            cb_connection.setChecked(mSmaManager.isLoggedIn());
            // First group: hides the backlight, time-sync, watch-face and find-device rows and
            // shows heart rate and vibration. The two nested checks below only turn the light and
            // health-care rows on, never off.
            if (TextUtils.equals(savedName, "SM07")
                    || TextUtils.equals(savedName, "FIT-GO DHR")
                    || TextUtils.equals(savedName, "HERA Fit")
                    || TextUtils.equals(savedName, "iMed")
                    || TextUtils.equals(savedName, "MOSW007")
                    || TextUtils.equals(savedName, "ZEN FIT")
                    || TextUtils.equals(savedName, "B2")
                    || TextUtils.equals(savedName, "HEAD")
                    || TextUtils.equals(savedName, "B3")
                    || TextUtils.equals(savedName, "FIT GO+")
                    || TextUtils.equals(savedName, "B3C")
                    || TextUtils.equals(savedName, "E2000")
                    || TextUtils.equals(savedName, "EX B3")
                    || TextUtils.equals(savedName, "Mormaii_fitGPS")
                    || TextUtils.equals(savedName, "Efitpro Max")
                    || TextUtils.equals(savedName, "B5C")
                    || TextUtils.equals(savedName, "Biogram BA")
                    || TextUtils.equals(savedName, "Abyxfit HR")
                    || TextUtils.equals(savedName, "FitBndB3")
                    || TextUtils.equals(savedName, "EXB3")
                    || TextUtils.equals(savedName, "B3G")
                    || TextUtils.equals(savedName, "B3GO")
                    || TextUtils.equals(savedName, "B5O")
                    || TextUtils.equals(savedName, "AT805")
                    || TextUtils.equals(savedName, "B5")
                    || TextUtils.equals(savedName, "SMA-B5")
                    || TextUtils.equals(savedName, "F1N")
                    || TextUtils.equals(savedName, "GT02")
                    || TextUtils.equals(savedName, "FC GPS10")
                    || TextUtils.equals(savedName, "FitBndB5")
                    || TextUtils.equals(savedName, "TRIAT121")
                    || TextUtils.equals(savedName, "B6")
                    || TextUtils.equals(savedName, "PACIFIC 4")
                    || TextUtils.equals(savedName, "B7")
                    || TextUtils.equals(savedName, "EVOLVEO")) {

                ll_back_light.setVisibility(View.GONE);
                ll_sync_time.setVisibility(View.GONE);
                ll_watch_face.setVisibility(View.GONE);
                ll_heart.setVisibility(View.VISIBLE);
                ll_vibration.setVisibility(View.VISIBLE);
                ll_find_device.setVisibility(View.GONE);
                // A subset of the first group that also gets the light-setting row.
                if (TextUtils.equals(savedName, "AT805")
                        || TextUtils.equals(savedName, "B5")
                        || TextUtils.equals(savedName, "SMA-B5")
                        || TextUtils.equals(savedName, "F1N")
                        || TextUtils.equals(savedName, "GT02")
                        || TextUtils.equals(savedName, "FC GPS10")
                        || TextUtils.equals(savedName, "FitBndB5")
                        || TextUtils.equals(savedName, "TRIAT121")) {
                    ll_light_set.setVisibility(View.VISIBLE);
                }
                // Two names of the first group that also get the health-care row.
                if (TextUtils.equals(savedName, "F1N")
                        || TextUtils.equals(savedName, "GT02")){
                    ll_health_care.setVisibility(View.VISIBLE);
                }

            } else {
                // Second group: backlight, watch face, heart rate and vibration are shown, while
                // time sync and find device are hidden.
                if (TextUtils.equals(savedName, "SMA-Q2")
                        || TextUtils.equals(savedName, "SWB31")
                        || TextUtils.equals(savedName, "NW1135")
                        || TextUtils.equals(savedName, "easysmart HR")
                        || TextUtils.equals(savedName, "Noise Ignite")) {
                    ll_back_light.setVisibility(View.VISIBLE);
                    ll_sync_time.setVisibility(View.GONE);
                    ll_watch_face.setVisibility(View.VISIBLE);
                    ll_heart.setVisibility(View.VISIBLE);
                    ll_vibration.setVisibility(View.VISIBLE);
                    ll_find_device.setVisibility(View.GONE);
                } else {
                    // Third group: only time sync, heart rate and vibration are shown among the
                    // rows handled here.
                    if (TextUtils.equals(savedName, "SMA-A1")
                            || TextUtils.equals(savedName, "Technos_SC")
                            || TextUtils.equals(savedName, "SMA-A2")) {
                        ll_back_light.setVisibility(View.GONE);
                        ll_sync_time.setVisibility(View.VISIBLE);
                        ll_watch_face.setVisibility(View.GONE);
                        ll_heart.setVisibility(View.VISIBLE);
                        ll_vibration.setVisibility(View.VISIBLE);
                        ll_find_device.setVisibility(View.GONE);
                    } else {
                        // Fourth and largest group: heart rate is shown, and the backlight,
                        // time-sync, watch-face and vibration rows are hidden. The checks below
                        // adjust find device, health care, light setting and firmware for single
                        // names or subsets.
                        if (TextUtils.equals(savedName, "M1")
                                || TextUtils.equals(savedName, "R2_LE")
                                || TextUtils.equals(savedName, "SMA-R2_LE")
                                || TextUtils.equals(savedName, "R2N_LE")
                                || TextUtils.equals(savedName, "GT01_LE")
                                || TextUtils.equals(savedName, "WP5_LE")
                                || TextUtils.equals(savedName, "UP! Smart Connect_LE")
                                || TextUtils.equals(savedName, "OV-Touch 2.6_LE")
                                || TextUtils.equals(savedName, "OV-Touch2.6_LE")
                                || TextUtils.equals(savedName, "R2_JAPAN_LE")
                                || TextUtils.equals(savedName, "R2J_LE")
                                || TextUtils.equals(savedName, "M1C")
                                || TextUtils.equals(savedName, "R2C")
                                || TextUtils.equals(savedName, "SW302_LE")
                                || TextUtils.equals(savedName, "M1_LE")
                                || TextUtils.equals(savedName, "M4_LE")
                                || TextUtils.equals(savedName, "FIT W1_LE")
                                || TextUtils.equals(savedName, "GT04_LE")
                                || TextUtils.equals(savedName, "M4A_LE")
                                || TextUtils.equals(savedName, "M6_LE")
                                || TextUtils.equals(savedName, "M7_LE")
                                || TextUtils.equals(savedName, "TK04_LE")
                                || TextUtils.equals(savedName, "TK05_LE")
                                || TextUtils.equals(savedName, "M4S_LE")
                                || TextUtils.equals(savedName, "M6S_LE")
                                || TextUtils.equals(savedName, "M7S_LE")
                                || TextUtils.equals(savedName, "LOK01_LE")
                                || TextUtils.equals(savedName, "M5S_LE")
                                || TextUtils.equals(savedName, "GarettMulti4_LE")
                                || TextUtils.equals(savedName, "M4C")
                                || TextUtils.equals(savedName, "M6C")
                                || TextUtils.equals(savedName, "M7C")
                                || TextUtils.equals(savedName, "M9001C")
                                || TextUtils.equals(savedName, "M5C")
                                || TextUtils.equals(savedName, "FW37")
                                || TextUtils.equals(savedName, "M5_LE")
                                || TextUtils.equals(savedName, "SMA-M5_LE")
                                || TextUtils.equals(savedName, "SMA-M4_LE")
                                || TextUtils.equals(savedName, "PACIFIC 2_LE")
                                || TextUtils.equals(savedName, "WatchM1S")
                                || TextUtils.equals(savedName, "WatchM1S_LE")
                                || TextUtils.equals(savedName, "SW36_LE")
                                || TextUtils.equals(savedName, "G-Smart Sprint_LE")
                                || TextUtils.equals(savedName, "M1R")
                                || TextUtils.equals(savedName, "NX4535")
                                || TextUtils.equals(savedName, "EASYSPORTHR")
                                || TextUtils.equals(savedName, "EASYSPORTHRGPS")
                                || TextUtils.equals(savedName, "Mountain pro")
                                || TextUtils.equals(savedName, "M3")
                                || TextUtils.equals(savedName, "PACIFIC 3")
                                || TextUtils.equals(savedName, "M3R")
                                || TextUtils.equals(savedName, "M3RX")
                                || TextUtils.equals(savedName, "POWER G1")
                                || TextUtils.equals(savedName, "M3C")
                                || TextUtils.equals(savedName, "R3H")
                                || TextUtils.equals(savedName, "M3D")
                                || TextUtils.equals(savedName, "TECHNOS_M1")
                                || TextUtils.equals(savedName, "Technos_M1")) {
                            ll_back_light.setVisibility(View.GONE);
                            ll_sync_time.setVisibility(View.GONE);
                            ll_watch_face.setVisibility(View.GONE);
                            ll_heart.setVisibility(View.VISIBLE);
                            ll_vibration.setVisibility(View.GONE);
                            // One name swaps find device for health care. Every other name in the
                            // group gets find device and loses health care.
                            if (TextUtils.equals(savedName, "R3H")){
                                ll_find_device.setVisibility(View.GONE);
                                ll_health_care.setVisibility(View.VISIBLE);
                            }else {
                                ll_find_device.setVisibility(View.VISIBLE);
                                ll_health_care.setVisibility(View.GONE);
                            }

                            // Unlike the first group, this group sets the light row both ways, so
                            // names outside this subset have it hidden explicitly.
                            if (TextUtils.equals(savedName, "M3")
                                    || TextUtils.equals(savedName, "PACIFIC 3")
                                    || TextUtils.equals(savedName, "M4_LE")
                                    || TextUtils.equals(savedName, "FIT W1_LE")
                                    || TextUtils.equals(savedName, "GT04_LE")
                                    || TextUtils.equals(savedName, "M4A_LE")
                                    || TextUtils.equals(savedName, "M6_LE")
                                    || TextUtils.equals(savedName, "M7_LE")
                                    || TextUtils.equals(savedName, "TK04_LE")
                                    || TextUtils.equals(savedName, "TK05_LE")
                                    || TextUtils.equals(savedName, "M5_LE")
                                    || TextUtils.equals(savedName, "SMA-M5_LE")
                                    || TextUtils.equals(savedName, "SMA-M4_LE")
                                    || TextUtils.equals(savedName, "PACIFIC 2_LE")
                                    || TextUtils.equals(savedName, "M4S_LE")
                                    || TextUtils.equals(savedName, "M6S_LE")
                                    || TextUtils.equals(savedName, "M7S_LE")
                                    || TextUtils.equals(savedName, "LOK01_LE")
                                    || TextUtils.equals(savedName, "M5S_LE")
                                    || TextUtils.equals(savedName, "GarettMulti4_LE")
                                    || TextUtils.equals(savedName, "R2_LE")
                                    || TextUtils.equals(savedName, "SMA-R2_LE")
                                    || TextUtils.equals(savedName, "R2N_LE")
                                    || TextUtils.equals(savedName, "GT01_LE")
                                    || TextUtils.equals(savedName, "WP5_LE")
                                    || TextUtils.equals(savedName, "UP! Smart Connect_LE")
                                    || TextUtils.equals(savedName, "OV-Touch 2.6_LE")
                                    || TextUtils.equals(savedName, "OV-Touch2.6_LE")
                                    || TextUtils.equals(savedName, "R2_JAPAN_LE")
                                    || TextUtils.equals(savedName, "R2J_LE")
                                    || TextUtils.equals(savedName, "R2C")
                                    || TextUtils.equals(savedName, "M4C")
                                    || TextUtils.equals(savedName, "M6C")
                                    || TextUtils.equals(savedName, "M7C")
                                    || TextUtils.equals(savedName, "M9001C")
                                    || TextUtils.equals(savedName, "M5C")
                                    || TextUtils.equals(savedName, "FW37")
                                    || TextUtils.equals(savedName, "M3R")
                                    || TextUtils.equals(savedName, "M3RX")
                                    || TextUtils.equals(savedName, "POWER G1")
                                    || TextUtils.equals(savedName, "M3C")
                                    || TextUtils.equals(savedName, "R3H")
                                    || TextUtils.equals(savedName, "M3D")) {
                                ll_light_set.setVisibility(View.VISIBLE);
                            } else {
                                ll_light_set.setVisibility(View.GONE);
                            }

                            // Overrides the firmware visibility set near the top of the bound
                            // branch, for this single name.
                            if (TextUtils.equals(savedName, "M1R")){
                                ll_firmware_update.setVisibility(View.GONE);
                            }
                            // Repeats the find-device setting made by the else branch above for
                            // this name, which is already in that branch.
                            if (TextUtils.equals(savedName, "GT01_LE")){
                                ll_find_device.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The same names that the top of the bound branch excludes from the
                            // firmware row. Only find device is shown among the rows handled here.
                            if (TextUtils.equals(savedName, "MOSRAA")
                                    || TextUtils.equals(savedName, "Technos_SR")
                                    || TextUtils.equals(savedName, "SM09")
                                    || TextUtils.equals(savedName, "BML bWatch")
                                    || TextUtils.equals(savedName, "TRISW100")
                                    || TextUtils.equals(savedName, "SM-93")
                                    || TextUtils.equals(savedName, "K88H")
                                    || TextUtils.equals(savedName, "OV-Touch 2.5")) {
                                ll_back_light.setVisibility(View.GONE);
                                ll_sync_time.setVisibility(View.GONE);
                                ll_watch_face.setVisibility(View.GONE);
                                ll_heart.setVisibility(View.GONE);
                                ll_vibration.setVisibility(View.GONE);
                                ll_find_device.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(savedName, "FIT-GO AT")) {
                                ll_back_light.setVisibility(View.GONE);
                                ll_sync_time.setVisibility(View.GONE);
                                ll_watch_face.setVisibility(View.GONE);
                                ll_heart.setVisibility(View.GONE);
                                ll_vibration.setVisibility(View.VISIBLE);
                                ll_find_device.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // The A-GPS row depends only on ProductManager, whichever group the name matched.
            ll_agps.setVisibility(ProductManager.isNeedSetCoordinate(savedName) ? View.VISIBLE : View.GONE);
        }

        // Rebuilt even when nothing is bound, from the same saved name.
        mSwitches = ProductManager.getAllSwitchByName(mContext, mSmaManager, savedName);// 开关

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vp.getLayoutParams();
        // The pager takes its parent's measured width. Its height is 180 dp for more than two
        // switches and 90 dp otherwise, so a 2-column grid of 3 or 4 items gets two rows of room.
        params.width = ((ViewGroup) vp.getParent()).getMeasuredWidth();
        params.height = mSwitches.size() > 2 ? ScreenHelper.dp2px(mContext, 180f) : ScreenHelper.dp2px(mContext, 90f);
        vp.setLayoutParams(params);// 开关ViewPager
        vp.setAdapter(new MyPagerAdapter());

        // The dots are shown only when the pager reports at least two children, and reset sizes
        // the indicator to that count.
        if (vp.getChildCount() < 2) {
            pi.setVisibility(View.GONE);
        } else {
            pi.setVisibility(View.VISIBLE);
            pi.reset(vp.getChildCount());
        }
    }

    /**
     * Called with the result of a version check. It shows the badge, and when an update is pending
     * and a version string is stored, it opens a dialog naming that version. Nothing happens until
     * the badge view has been found.
     */
    public void setFirmwareUpdate(boolean isFirmwareNeedUpdate) {
        if (tv_firmware != null) {
            isNewFirmwareVersion = isFirmwareNeedUpdate;
            tv_firmware.show(isFirmwareNeedUpdate);
            if (isFirmwareNeedUpdate) {
                // The version comes from the stored FirmwareData first, then from the stored
                // Firmware. If both are empty, only the badge is shown and no dialog opens.
                String version = PreferenceHelper.getEntity(mContext, FirmwareData.class).getVersion();
                if (TextUtils.isEmpty(version)) {
                    version = PreferenceHelper.getEntity(mContext, Firmware.class).getVersion();
                }
                if (!TextUtils.isEmpty(version)) {
                    // A dialog left over from an earlier call is dismissed and replaced, so at
                    // most one update dialog stays on screen.
                    if (mFirUpdateDialog != null) {
                        mFirUpdateDialog.dismiss();
                    }
                    mFirUpdateDialog = new AlertDialog.Builder(mContext)
                            .setTitle(getString(R.string.new_fir_version) + version)
                            .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Routes through onClick with the firmware row, so the login
                                    // check and the choice of update activity are the same as a
                                    // tap on that row.
                                    DeviceFragment.this.onClick(ll_firmware_update);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    mFirUpdateDialog.dismiss();
                    mFirUpdateDialog.show();
                }
            }
        }
    }

    private void showVibrationDialog() {
        // The checked item is the stored count divided by 2, and a choice writes the index times
        // 2. For example, a stored value of 6 checks item 3, and picking item 2 writes 4 and shows
        // mVibrations[2].
        mDialog = mBuilder.setSingleChoiceItems(mVibrations, mSmaManager.getVibrationTimes(5) / 2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The login is checked again at selection time because the connection can drop
                // while the dialog is open. The dialog stays open in that case.
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                mSmaManager.setVibrationTimes(5, which * 2);
                tv_vibration.setText(mVibrations[which]);
                mDialog.dismiss();
            }
        }).create();
        mDialog.show();
    }

    private void showBackLightDialog() {
        // Same index mapping as the vibration dialog. For example, a stored value of 10 checks
        // item 5, and picking item 3 passes 6 to write with command 2 and key 41. The label is
        // updated locally without reading the value back.
        mDialog = mBuilder.setSingleChoiceItems(mBackLights, mSmaManager.getBackLight() / 2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                mSmaManager.write((byte) 2, (byte) 41, which * 2, 1);
                tv_back_light.setText(mBackLights[which]);
                mDialog.dismiss();
            }
        }).create();
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row. Rows that send data to the device or depend on
        // it return early with handleException code 0 when not logged in, while the alarm,
        // heart-rate, sedentariness and notification screens open regardless.
        switch (v.getId()) {
            case R.id.ll_add:// 绑定
                // Binding waits until the GPS provider is on. The result comes back as
                // REQUEST_BIND in onActivityResult.
                if (locationPermissionCheck()) {
                    startActivityForResult(new Intent(mContext, BindActivity.class), REQUEST_BIND);
                }
                break;
            case R.id.ll_watch_face:// 表盘
                startActivity(new Intent(mContext, WatchFaceActivity.class));
                break;
            case R.id.ll_sync_time:// 时间
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                startActivity(new Intent(mContext, SyncTimeActivity.class));
                break;
            case R.id.ll_light_set://功能灯
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                startActivity(new Intent(mContext, DeviceLightSetActivity.class));
                break;
            case R.id.ll_heart://心率
                startActivity(new Intent(mContext, HeartRateSettingsActivity.class));
                break;
            case R.id.ll_alarm://闹钟
                startActivity(new Intent(mContext, AlarmListActivity.class));
                break;
            case R.id.ll_notification://通知提醒
                // Started for a result so a change made there can trigger a refresh through
                // NOTIFICATION_SMS_CHANGE_FLAG.
                startActivityForResult(new Intent(mContext, NotificationSettingsActivity.class), REQUEST_NOTIFICATION_SMS);
                break;
            case R.id.ll_photo://遥控拍照
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                startActivity(new Intent(mContext, CameraActivity.class)
                        .putExtra("need_into_camera", true));
                break;
            case R.id.ll_sedentariness://久坐
                startActivity(new Intent(mContext, SedentarinessActivity.class));
                break;
            case R.id.ll_find_device://查找设备
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                // Sends a single enabled flag under command 4, key 97. The fragment shows no
                // feedback of its own.
                mSmaManager.write((byte) 4, (byte) 97, true);
                break;
            case R.id.ll_unbind://解绑
                // Built once and reused for later taps.
                if (mUnbindDialog == null) {
                    mUnbindDialog = new AlertDialog.Builder(mContext).setMessage(getString(R.string.confirm_unbind))
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Unbinds first, then hides the device rows. It replaces the
                                    // stored firmware, firmware-data and light-settings entities
                                    // with fresh instances so nothing from the old device carries
                                    // over.
                                    SmaManager.getInstance().unbind();// 解绑
                                    updateBindState(false);
                                    PreferenceHelper.putEntity(mContext, new Firmware());
                                    PreferenceHelper.putEntity(mContext, new FirmwareData());
                                    PreferenceHelper.putEntity(mContext, new SmaLightSettings());//灯光设置
                                    // Also resets the weather sync time, clears the update badge
                                    // in MainActivity, opens the unbind warning screen and stores
                                    // a false connection flag.
                                    HWeatherManager.getInstance().resetSyncTime();//天气同步时间重置
                                    ((MainActivity) mContext).setFirmwareUpdate(false);
                                    startActivity(new Intent(mContext, UnBindWarnActivity.class));
                                    SPUtils.getInstance().put("DEVICE_BLE3_CONNECT_STATE", false);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                }
                mUnbindDialog.show();
                break;
            case R.id.ll_vibration://震动
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                showVibrationDialog();
                break;
            case R.id.ll_backlight://屏幕时间
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                showBackLightDialog();
                break;
            case R.id.ll_agps://A-GPS
                // Network is checked before login because every branch below downloads a file
                // first. The two failures report different codes.
                if (!Utils.isNetWorkAvailable(mContext)) {
                    ExceptionHelper.handleException(mContext, 3013);
                    return;
                }

                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }

                // The transfer callback is created once and reused. Success updates are posted to
                // the row view because they may arrive off the main thread.
                if (mSmaCallback4Agps == null) {
                    mSmaCallback4Agps = new SimpleSmaCallback() {
                        @Override
                        public void onTransferBuffer(final boolean isSuccess, final int total, final int completed) {
                            if (isSuccess) {
                                ll_agps.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Percentage is computed in float and then truncated. For
                                        // example, 512 of 2048 gives 25. When completed equals
                                        // total, the dialog is cancelled, which also unregisters
                                        // this callback.
                                        mAgpsDialog.setMessage(getString(R.string.upgrading_agps_d_percent, (int) ((float) completed * 100 / total)));

                                        if (completed == total) {
                                            mAgpsDialog.cancel();
                                        }
                                    }
                                });
                            } else {
                                mAgpsDialog.cancel();
                            }
                        }
                    };
                }
                // The progress dialog is not cancellable, so it closes only through code, and its
                // show and cancel listeners tie the callback's registration to its lifetime.
                if (mAgpsDialog == null) {
                    mAgpsDialog = new ProgressDialog(mContext);
                    mAgpsDialog.setCancelable(false);
                    mAgpsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            mSmaManager.addSmaCallback(mSmaCallback4Agps);
                        }
                    });
                    mAgpsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mSmaManager.removeSmaCallback(mSmaCallback4Agps);
                        }
                    });
                }
                // The message is reset to loading on every tap, because the dialog instance is
                // reused from earlier transfers.
                mAgpsDialog.setMessage(getString(R.string.loading));
                mAgpsDialog.show();

                // ProductManager chooses how to send the assistance data: 1 for the writeXMode
                // file send, 0 for the streamed file, 2 for the file with a prepended header.
                if (ProductManager.getType4SendAgps(mSmaManager.getSavedName()) == 1) {// 星历文件
                    DfuManager.getInstance().saveFirmwareZip(FILE_NAME_AGPS_B3G, URL_AGPS_B3G, new MyCb() {
                        @Override
                        public void onComplete(boolean isSuccess) {
                            if (isSuccess) {
                                if (!mSmaManager.isLoggedIn()) {
                                    mAgpsDialog.cancel();
                                    ExceptionHelper.handleException(mContext, 0);
                                    return;
                                }
                                if (mSmaManager.isLoggedIn()) {
                                    // writeXMode returns false when the transfer cannot start, and
                                    // then the dialog is closed at once. Otherwise
                                    // onTransferBuffer drives the progress and the final close.
                                    if (!mSmaManager.writeXMode((byte) 103, DfuManager.getInstance().getFile(FILE_NAME_AGPS_B3G))) {
                                        mAgpsDialog.cancel();
                                    }
                                } else {
                                    mAgpsDialog.cancel();
                                    ExceptionHelper.handleException(mContext, 0);
                                }
                            } else {
                                mAgpsDialog.cancel();
                            }
                        }
                    });
                } else if (ProductManager.getType4SendAgps(mSmaManager.getSavedName()) == 0) {
                    // Type 0 opens the downloaded file as a stream and hands it to writeStream
                    // with flag 1.
                    DfuManager.getInstance().saveFirmwareZip(FILE_NAME_EPO, URL_EPO, new MyCb() {
                        @Override
                        public void onComplete(boolean isSuccess) {
                            if (isSuccess) {
                                try {
                                    File file = DfuManager.getInstance().getFile(FILE_NAME_EPO);
                                    SmaStream stream = new SmaStream();
                                    stream.inputStream = new FileInputStream(file);
                                    stream.flag = 1;
                                    mSmaManager.writeStream(stream);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mAgpsDialog.cancel();
                            }
                        }
                    });
                } else if (ProductManager.getType4SendAgps(mSmaManager.getSavedName()) == 2) {
                    // Type 2 runs the download from a new thread. If the callback arrives more
                    // than 20000 ms after the tap, the dialog is closed and nothing is sent.
                    final long start = System.currentTimeMillis();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DfuManager.getInstance().saveFirmwareZip(FILE_NAME_AGNSS, URL_AGNSS, new MyCb() {
                                @Override
                                public void onComplete(boolean isSuccess) {
                                    long end = System.currentTimeMillis();
                                    if ((end - start) > 20000L) {
                                        mAgpsDialog.cancel();
                                        return;
                                    }

                                    if (isSuccess) {
                                        if (!mSmaManager.isLoggedIn()) {
                                            mAgpsDialog.cancel();
                                            ExceptionHelper.handleException(mContext, 0);
                                            return;
                                        }
                                        // The file is read fully into memory, then rewritten as a
                                        // four-byte header followed by the original bytes. The
                                        // header is two fixed bytes and the length as a
                                        // little-endian short, so a 1000-byte file gets 0xE8 0x03
                                        // as its last two header bytes.
                                        byte[] bytes = FileIOUtils.readFile2BytesByChannel(DfuManager.getInstance().getFile(FILE_NAME_AGNSS));
                                        byte[] before = new byte[2 + 2];
                                        ByteBuffer.wrap(before).order(ByteOrder.LITTLE_ENDIAN)
                                                .put((byte) 0x43).put((byte) 0x41)
                                                .putShort((short) bytes.length);
                                        // The first write replaces the file with the header alone,
                                        // and the second appends the saved bytes. This order keeps
                                        // the header in front.
                                        FileIOUtils.writeFileFromBytesByStream(DfuManager.getInstance().getFile(FILE_NAME_AGNSS), before);
                                        FileIOUtils.writeFileFromBytesByStream(DfuManager.getInstance().getFile(FILE_NAME_AGNSS), bytes, true);
                                        if (!mSmaManager.writeXMode((byte) 103, DfuManager.getInstance().getFile(FILE_NAME_AGNSS))) {
                                            mAgpsDialog.cancel();
                                        }
                                    } else {
                                        mAgpsDialog.cancel();
                                    }
                                }
                            });
                        }
                    }).start();
                }
                break;
            case R.id.ll_firmware_update:// 固件
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                // When ProductManager reports source 0, the device name selects between the
                // Ralmetro and standard update activities. Any other source uses
                // FirmwareUpdateMActivity. A successful result clears the badge through
                // REQUEST_FIRMWARE_UPDATE.
                if (ProductManager.getCheckFwFrom(mSmaManager.getSavedName()) == 0) {
                    if(ProductManager.isRalmetroDevice(mSmaManager.getSavedName())){
                        startActivityForResult(new Intent(mContext, FirmwareUpdateRalmetroActivity.class), REQUEST_FIRMWARE_UPDATE);
                    }else {
                        startActivityForResult(new Intent(mContext, FirmwareUpdateActivity.class), REQUEST_FIRMWARE_UPDATE);
                    }
                } else {
                    startActivityForResult(new Intent(mContext, FirmwareUpdateMActivity.class), REQUEST_FIRMWARE_UPDATE);
                }
                break;
            case R.id.ll_health_care://健康关怀
                if (!mSmaManager.isLoggedIn()) {
                    ExceptionHelper.handleException(mContext, 0);
                    return;
                }
                startActivity(new Intent(mContext, HealthCareSetActivity.class));
                break;
        }
    }

    /**
     * Splits mSwitches into pages of four, each page being a two-column grid built by
     * MyGridAdapter.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Rounds up so a partial last page still appears. For example, 5 switches give 2
            // pages, and 0 switches give 0 pages.
            return (int) Math.ceil(mSwitches.size() * 1.0f / 4);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new GridView is built per page and added to the container. destroyItem removes the
            // same object, which isViewFromObject compares by identity.
            GridView gridView = new GridView(mContext);
            gridView.setNumColumns(2);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setHorizontalSpacing(ScreenHelper.dp2px(mContext, 1));
            gridView.setAdapter(new MyGridAdapter(position));
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shows one page of up to four switches, starting at index pageIndex * 4 in mSwitches.
     */
    private class MyGridAdapter extends BaseAdapter {

        private int mOffset;

        MyGridAdapter(int pageIndex) {
            mOffset = pageIndex;
        }

        @Override
        public int getCount() {
            // Full pages hold 4 items, and the last partial page holds the remainder. For example,
            // with 5 switches, page 0 has 4 items and page 1 has 5 % 4 = 1.
            if (mSwitches.size() >= (mOffset + 1) * 4) {
                return 4;
            }
            return mSwitches.size() % 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Maps the grid position to the switch list. With 5 switches, position 0 on page 1
            // reads index 4.
            final SmaSwitch smaSwitch = mSwitches.get(mOffset * 4 + position);
            // Content and the click listener are bound only when a new view is inflated. A
            // recycled view is returned as it is.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_smaswitch, null);
                final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
                cb.setText(smaSwitch.name);

                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                // minimum dimensions and placed above the text.
                Drawable drawable = ContextCompat.getDrawable(mContext, smaSwitch.imgRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb.setCompoundDrawables(null, drawable, null, null);

                cb.setChecked(smaSwitch.enabled);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mSmaManager.isLoggedIn()) {
                            ExceptionHelper.handleException(mContext, 0);
                            return;
                        }
                        // The switch with command 2 and key 39 opens the notification settings
                        // instead of toggling, and it shares the request code used by the
                        // notification row.
                        if (2 == smaSwitch.cmd && 39 == smaSwitch.key) {
                            startActivityForResult(new Intent(mContext, NotificationSettingsActivity.class), REQUEST_NOTIFICATION_SMS);
                        } else {
                            // The checkbox flips first, and its new state is written under the
                            // switch's command and key. The write comes after the login check
                            // above, so a tap while disconnected changes nothing on screen.
                            cb.toggle();
                            mSmaManager.write(smaSwitch.cmd, smaSwitch.key, cb.isChecked());
                        }
                    }
                });
            }
            return convertView;
        }
    }
}
