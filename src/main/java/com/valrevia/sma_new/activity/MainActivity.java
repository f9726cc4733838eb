/*
 * Hosts the app's three main pages in a ViewPager driven by a bottom tab bar. On startup it syncs
 * the signed-in user's profile, reports the network country, and checks for newer app and device
 * firmware. The network callbacks use mController and the fragment fields created in init and
 * initView. Update results are saved in preferences and shown as a dot on the Mine tab for the app
 * or the Device tab for firmware. Each time the screen resumes it prompts again for
 * notification-listener access and for an unfinished firmware update.
 */
package com.valrevia.sma_new.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.abupdate.iot_libs.OtaAgentPolicy;
import com.abupdate.iot_libs.info.CustomDeviceInfo;
import com.abupdate.iot_libs.info.VersionInfo;
import com.abupdate.iot_libs.inter.ICheckVersionCallback;
import com.abupdate.iot_libs.security.FotaException;
import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.server.MyBleServer;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseActivity;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.bean.AppUpdate;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.biz.ProductManager;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.entity.Firmware;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.fragment.DataFragment;
import com.valrevia.sma_new.fragment.DeviceFragment;
import com.valrevia.sma_new.fragment.MineFragment;
import com.valrevia.sma_new.receiver.MySmsObserver;
import com.valrevia.sma_new.utils.AppInfoUtils;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.T;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.majiajie.pagerbottomtabstrip.Controller;
import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.TabStripBuild;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public class MainActivity extends BaseActivity {

    /**
     * Request code for FirmwareUpdate2Activity. A RESULT_OK return clears the Device tab's update
     * dot.
     */
    private static final int REQUEST_FIRMWARE_UPDATE = 2;

    private List<BaseFragment> mFragments = new ArrayList<>();    //界面集合
    private ViewPager vp;  //ViewPager控件
    /**
     * Tab controller built in initView. It switches pages and shows or hides the dot on a tab,
     * chosen by index.
     */
    private Controller mController;

    private long exitTime = 0;   // 用户双击退出的时间
    /**
     * Notification-access prompt. It is built once in onResume, reused after that, and dismissed
     * in onPause.
     */
    private AlertDialog mDialog;
    /**
     * Reminder for an unfinished firmware update. It is built once in onResume and reused.
     */
    private AlertDialog mFirmwareDialog;

    /**
     * Kept as a field so that app update results can mark its tab. Its tab index is found with
     * indexOf on mFragments.
     */
    public MineFragment mMineFragment;
    /**
     * Opened in init and closed in onDestroy.
     */
    private SmaDb mSmaDb;
    private DeviceFragment mDeviceFragment;
    /**
     * Signed-in user read from preferences. Null or an id of 0 means no user; otherwise its token
     * is sent with server requests.
     */
    private User mUser;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume, so the prompt keeps coming back until
        // notification-listener access is granted.
        if (!MyBleServer.getInstance().isNotificationListenerEnabled()) {
            if (mDialog == null) {
                mDialog = new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.allow_notification_access, getString(R.string.app_name)))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            MyBleServer.getInstance().enableNotificationListener(MainActivity.this);
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        // The flag defaults to true, so only a false value saved earlier shows the reminder.
        // Choosing "do not remind again" writes true, which stops it.
        if (!(boolean) PreferenceHelper.get(mContext, "is_firmware_update_completed", true)) {
            if (mFirmwareDialog == null) {
                mFirmwareDialog = new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.firmware_update_not_completed))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // The result comes back in onActivityResult under
                            // REQUEST_FIRMWARE_UPDATE.
                            startActivityForResult(new Intent(mContext, FirmwareUpdate2Activity.class), REQUEST_FIRMWARE_UPDATE);
                        })
                        .setNegativeButton(R.string.do_not_remind_again, (dialog, which) -> {
                            PreferenceHelper.put(mContext, "is_firmware_update_completed", true);
                        })
                        .create();
            }
            if (!mFirmwareDialog.isShowing()) {
                mFirmwareDialog.show();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the notification dialog is dismissed here. onResume shows it again if access is
        // still missing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in init before the activity is torn down.
        mSmaDb.closeDB();
        super.onDestroy();
    }

    @Override
    protected Drawable getStatusBarDrawable() {
        return ContextCompat.getDrawable(mContext, R.drawable.lan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 创建界面集合
        mFragments.add(pagerFragment(R.id.vp, 0, new DataFragment()));
        // The index passed to pagerFragment matches the fragment's place in mFragments and the tab
        // order in initView: DataFragment is 0, DeviceFragment 1 and MineFragment 2. Keeping these
        // in step lets indexOf find the right tab for each update dot.
        mFragments.add(mDeviceFragment = pagerFragment(R.id.vp, 1, new DeviceFragment()));
        mFragments.add(mMineFragment = pagerFragment(R.id.vp, 2, new MineFragment()));

        mSmaDb = new SmaDb(mContext);
    }

    @Override
    protected void initView() {
        // 找到控件
        vp = findViewById(R.id.vp);
        // 设置缓存的页面数量
        vp.setOffscreenPageLimit(mFragments.size());
        // 找到底部导航栏控件
        PagerBottomTabLayout bt = findViewById(R.id.bt);

        // 设置导航栏的文字和图片
        TabStripBuild build = bt.builder();

        // Tabs are added in the same order as mFragments, so tab i shows page i.
        build.addTabItem(R.drawable.icon_data_normal, R.drawable.icon_data_checked, getString(R.string.data), ContextCompat.getColor(MainActivity.this, R.color.lan));
        build.addTabItem(R.drawable.icon_device_normal, R.drawable.icon_device_checked, getString(R.string.device), ContextCompat.getColor(MainActivity.this, R.color.lan));
        build.addTabItem(R.drawable.icon_mine_normal, R.drawable.icon_mine_checked, getString(R.string.mine), ContextCompat.getColor(MainActivity.this, R.color.lan));

        //完成和ViewPager绑定
        mController = build.build();
    }

    @Override
    protected void initAdapter() {
        // vp must already have been found in initView before this runs, or the call fails on a
        // null field.
        vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initListener() {
        // 设置导航栏的监听,监听时导航栏和ViewPager联动,点击项同时修改ViewPager显示的内容
        mController.addTabItemClickListener(new OnTabItemSelectListener() {
            // Passing false switches pages without the scroll animation.
            @Override
            public void onSelected(int index, Object tag) {
                // 点击时修改ViewPager选中内容
                vp.setCurrentItem(index, false);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onRepeatClick(int index, Object tag) {
            }
        });
    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {
        // The profile sync runs only for a stored user with a nonzero id.
        mUser = PreferenceHelper.getEntity(mContext, User.class);

        if (mUser != null && mUser.getId() != 0) {
            ComApi.getInstance(mContext).getUserAttribute(mUser.getId(), mUser.getToken(), new RetrofitResult<ResBaseModel<User>>() {
                @Override
                public void handleResponse(ResBaseModel<User> resBaseModel) {
                    int code = resBaseModel.getCode();
                    // Code 1 carries the server's profile. It replaces the stored one only when
                    // age, height and weight are all nonzero. The local token is copied onto it so
                    // that the saved entity still holds the token sent with later requests.
                    if (code == 1) {
                        if (resBaseModel.getResult() != null) {
                            User u = resBaseModel.getResult();
                            if (u.getAge() != 0 && u.getHeight() != 0 && u.getWeight() != 0) {
                                u.setToken(mUser.getToken());
                                PreferenceHelper.putEntity(mContext, u);
                            }
                        }
                    } else if (code == 3) {
                        // Code 3 opens MoreSettingsActivity with the token_failure extra under
                        // request code 4. A RESULT_OK return from it opens LauncherActivity and
                        // closes this screen.
                        Intent intent = new Intent(mContext, MoreSettingsActivity.class);
                        intent.putExtra("token_failure", true);
                        startActivityForResult(intent, 4);
                        ToastUtils.showLong(R.string.re_login, 10000);
                    }
                }

                // Network errors are ignored, and the stored profile stays as it was.
                @Override
                public void handleError(Throwable e) {

                }

                @Override
                public void handleComplete() {

                }
            });
        }

        // The firmware check, the app update check and the country report are started one after
        // another. None of them waits for the others' replies.
        checkVersions();

        checkAppVersions();

        updateCountry();
    }

    /**
     * The "country" flag is set only when the server replies with code 1. An error, another code
     * or an empty country code therefore leaves it unset, and the report is tried again the next
     * time this runs.
     */
    private void updateCountry() {
        /*
         设置用户国家地区
         */
        if (!SPUtils.getInstance().getBoolean("country", false)) {
            User user = PreferenceHelper.getEntity(mContext, User.class);
            if (user != null && user.getId() != 0) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The ISO code comes from the current mobile network and can be empty. When it is
                // empty, nothing is sent.
                String countryCode = tm.getNetworkCountryIso();
                if (!TextUtils.isEmpty(countryCode)) {
                    ComApi.getInstance(mContext).setCountry(
                            user.getId(),
                            countryCode,
                            user.getToken(),
                            new RetrofitResult<ResBaseModel<Object>>() {
                        @Override
                        public void handleResponse(ResBaseModel<Object> resBaseModel) {
                            int code = resBaseModel.getCode();
                            if (code == 1) {
                                SPUtils.getInstance().put("country", true);
                            }
                        }

                        @Override
                        public void handleError(Throwable e) {

                        }

                        @Override
                        public void handleComplete() {

                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful returns are handled. A cancelled re-login or firmware screen leaves the
        // state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 4:                     // 重新登录
                startActivity(new Intent(mContext, LauncherActivity.class));
                finish();
                break;
            // A completed firmware update clears the Device tab dot.
            case REQUEST_FIRMWARE_UPDATE:
                setFirmwareUpdate(false);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.v(
                "onRequestPermissionsResult -> permissions=" + Arrays.toString(permissions) + ", grantResults=" + Arrays.toString(
                        grantResults));

        switch (requestCode) {
        case 5: {
            // Looks for READ_SMS in the result arrays. The SMS observer is registered only when
            // that permission was granted, and nothing happens if READ_SMS was not in the request.
            int index = -1;
            for (int i = 0, len = permissions.length; i < len; i++) {
                if (permissions[i].equals(Manifest.permission.READ_SMS)) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    MySmsObserver.getInstance().register();
                }
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, with exitTime at 0, a press at 10000 ms
        // gives a gap of 10000, so it only shows the hint. A press at 11500 then gives a gap of
        // 1500 and finishes the activity. exitTime is updated on every press, so each press starts
        // a new window.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - exitTime) > 2000) {            //如果上次点击的时间与这次相差超过了2秒钟，那么我们就不退出  如果小于2秒钟，就退出应用
            T.show(mContext, R.string.click_again_to_exit_application);
        } else {
            T.cancel();
            finish();
        }

        exitTime = currentTime;
    }

    /*
     FragmentPagerAdapter
     */
    class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        //根据position返回对应Fragment
        @Override
        public Fragment getItem(int position) {
            // Returns the instances held in mFragments rather than new ones, so position i always
            // maps to the fragment stored at index i.
            return mFragments.get(position);
        }

        //返回Fragment数量
        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 更新版本检查
     */
    private void checkAppVersions() {
        // Builds a language_country tag such as zh_CN from the default locale. Only zh_CN sends 2
        // in the request; every other locale sends 0.
        String lan = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String languageAndCountry = lan + "_" + country;
        LogUtils.d("language And Country --> " + languageAndCountry);
        int l;
        if (languageAndCountry.equals("zh_CN")) {
            l = 2;
        } else {
            l = 0;
        }

        // Clears the stored update info before asking, so an old entry is not left behind when no
        // newer version is found.
        PreferenceHelper.putEntity(mContext, new AppUpdate());

        ComApi.getInstance(mContext).getUpdate(7L, l, new RetrofitResult<ResBaseModel<AppUpdate>>() {
            @Override
            public void handleResponse(ResBaseModel<AppUpdate> resBaseModel) {
                int code = resBaseModel.getCode();
                if (code == 1) {
                    if (resBaseModel.getResult() != null) {
                        AppUpdate latest = resBaseModel.getResult();
                        int base = AppInfoUtils.getAppVersionCode(mContext);
                        // A server version code above the installed one puts the dot on the Mine
                        // tab and saves the update; otherwise the dot is removed. For example,
                        // installed 12 and server 13 shows the dot, while 13 and 13 hides it.
                        if (base < latest.getVersion_code()) {
                            mController.setDisplayOval(mFragments.indexOf(mMineFragment), true);
                            mMineFragment.setFirmwareUpdate(true);
                            PreferenceHelper.putEntity(mContext, latest);
                        } else {
                            mController.setDisplayOval(mFragments.indexOf(mMineFragment), false);
                            mMineFragment.setFirmwareUpdate(false);
                        }
                    }
                }
            }

            @Override
            public void handleError(Throwable e) {

            }

            @Override
            public void handleComplete() {

            }
        });
    }

    /**
     * 检查固件版本,根据产品从SMA或Adups检查
     */
    public void checkVersions() {
        // Reloads the user only when the field is still null.
        if (mUser == null) {
            mUser = PreferenceHelper.getEntity(mContext, User.class);
        }
        String productName = SmaManager.getInstance().getSavedName();

        // Both stored firmware entities are reset before the check, so afterwards only the result
        // from the chosen source can be present.
        PreferenceHelper.putEntity(mContext, new FirmwareData());
        PreferenceHelper.putEntity(mContext, new Firmware());

        // ProductManager picks the source from the saved device name. 0 checks the app's server
        // through checkSma; any other value uses the OTA agent library.
        int firmwareType = ProductManager.getCheckFwFrom(productName);
        if (firmwareType == 0) {
            checkSma(productName);
        } else {
            checkFromAdups();
        }
    }

    /**
     * 检查SMA固件升级
     */
    private void checkSma(String productName) {

        // Both the saved device name and the firmware flag reported by the device are needed. If
        // either is empty, no check is made.
        String productFlag = SmaManager.getInstance().getFirmwareFlag();

        if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productFlag)) {

            // Two product names replace the flag outright. For R3H the boot info adds a suffix: 0
            // turns flag X into X_B, 1 turns it into X_A, and any other value ends the check.
            if ("FIT-GO AT".equals(productName)) {
                productFlag = "VPLUSE";
            } else if ("FIT-GO DHR".equals(productName)) {
                productFlag = "VPULSE";
            } else if ("R3H".equals(productName)) {
                switch (SmaManager.getInstance().getBootInfo()) {
                case 0:
                    productFlag += "_B";
                    break;
                case 1:
                    productFlag += "_A";
                    break;
                default:
                    return;
                }
            }
            // checkVersions reloads mUser from preferences only when the field is null. With no
            // saved user there is no token, so the check is skipped.
            if (mUser == null) {
                return;
            }
            ComApi.getInstance(mContext).checkFirmware(0, productFlag, productName,
                    mUser.getToken(), new RetrofitResult<ResBaseModel<FirmwareData>>() {
                @Override
                public void handleResponse(ResBaseModel<FirmwareData> resBaseModel) {
                    int code = resBaseModel.getCode();
                    if (code == 1) {
                        if (resBaseModel.getResult() != null) {
                            FirmwareData latest = resBaseModel.getResult();
                            // The firmware version reported by the device is the base for the
                            // comparison.
                            String base = SmaManager.getInstance().getFirmwareVersion();
                            // Versions are compared part by part as numbers. For example, "1.10"
                            // sorts after "1.9".
                            if (Utils.compareVersion(latest.getVersion(), base) > 0) {
                                // Only a newer server version is saved and flagged. An equal or
                                // older one leaves the reset entity and the dot as they are.
                                PreferenceHelper.putEntity(mContext, latest);
                                setFirmwareUpdate(Utils.compareVersion(latest.getVersion(), base) > 0);
                            }
                        }
                    }
                }

                @Override
                public void handleError(Throwable e) {

                }

                @Override
                public void handleComplete() {

                }
            });
        }
    }

    /**
     * 获取从Adups上检查是否有新版本固件
     */
    private void checkFromAdups() {
        // The OTA library is configured with the device info first. If that fails, no check runs
        // and the dot is not touched.
        if (verifyDeviceInfo4M()) {
            OtaAgentPolicy.checkVersionAsync(new ICheckVersionCallback() {
                // On success, the update's alias, delta download URL, size and version are saved
                // as a Firmware entity and the Device tab dot is shown. A failed check clears the
                // dot.
                @Override
                public void onCheckSuccess(VersionInfo versionInfo) {
                    L.v("checkFromAdups onCheckSuccess -> versionInfo=" + versionInfo.toString());
                    String latest = versionInfo.versionName;
                    // 将版本信息保存在本地
                    Firmware data = new Firmware();
                    data.setFileName(versionInfo.versionAlias);
                    data.setDownloadUrl(versionInfo.deltaUrl);
                    data.setFileSize(versionInfo.fileSize);
                    data.setVersion(latest);
                    PreferenceHelper.putEntity(mContext, data);

                    setFirmwareUpdate(true);
                }

                @Override
                public void onCheckFail(int errorCode) {
                    L.e("checkFromAdups onCheckFail -> onCheckFail=" + errorCode);
                    setFirmwareUpdate(false);
                }
            });
        }
    }

    /**
     * Adups,从BLE获取设备主要固件相关信息
     */
    private boolean verifyDeviceInfo4M() {
        // Parses the device firmware flag as semicolon-separated key=value entries, for example
        // "mid=a;mod=b;oem=c;pf=d;ver=e;d_ty=f". Fewer than 6 entries fails at once.
        String FW = SmaManager.getInstance().getFirmwareFlag();
        L.i("verifyDeviceInfo4M -> firmwareFlag=" + FW);
        if (TextUtils.isEmpty(FW)) {
            return false;
        }
        String[] toSplit = FW.split(";");
        if (toSplit.length < 6) {//6 is basic count for minimum info
            return false;
        }
        HashMap<String, String> toCheckInfo = new HashMap<>();
        for (String info : toSplit) {
            String[] infoParts = info.split("=");
            // Entries that don't split into exactly two parts are skipped, for example "x=" or
            // "a=b=c". If a key appears twice, the later value wins.
            if (infoParts.length == 2) {
                // Any key starting with "product_i" is stored as "p_id", and any key
                // starting with "product_s" as "p_sec". These are the keys read further down.
                if (infoParts[0].startsWith("product_i")) {
                    toCheckInfo.put("p_id", infoParts[1]);
                } else if (infoParts[0].startsWith("product_s")) {
                    toCheckInfo.put("p_sec", infoParts[1]);
                } else {
                    toCheckInfo.put(infoParts[0], infoParts[1]);
                }
            }
        }
        CustomDeviceInfo c = new CustomDeviceInfo();
        // The six keys mid, mod, oem, pf, ver and d_ty are required, and a missing one returns
        // false. p_id and p_sec are optional.
        if (!toCheckInfo.containsKey("mid")) {
            return false;
        }
        c.setMid(toCheckInfo.get("mid"));
        if (!toCheckInfo.containsKey("mod")) {
            return false;
        }
        c.setModels(toCheckInfo.get("mod"));
        if (!toCheckInfo.containsKey("oem")) {
            return false;
        }
        c.setOem(toCheckInfo.get("oem"));
        if (!toCheckInfo.containsKey("pf")) {
            return false;
        }
        c.setPlatform(toCheckInfo.get("pf"));
        if (!toCheckInfo.containsKey("ver")) {
            return false;
        }
        c.setVersion(toCheckInfo.get("ver"));
        if (!toCheckInfo.containsKey("d_ty")) {
            return false;
        }
        c.setDeviceType(toCheckInfo.get("d_ty"));
        if (toCheckInfo.containsKey("p_id")) {
            c.setProductId(toCheckInfo.get("p_id"));
        }
        if (toCheckInfo.containsKey("p_sec")) {
            c.setProduct_secret(toCheckInfo.get("p_sec"));
        }
        try {
            // The ver value is also passed to DfuManager.getFile to get the update file whose path
            // is set as the OTA update path. If there is no file, or committing the config throws
            // FotaException, the method returns false.
            File file = DfuManager.getInstance().getFile(toCheckInfo.get("ver"));
            if (file == null) return false;
            OtaAgentPolicy.getConfig().setUpdatePath(file.getAbsolutePath()).setCustomDeviceInfo(c).commit();
        } catch (FotaException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 更新状态,包括更新按钮状态
     */
    public void setFirmwareUpdate(boolean updated) {
        // Runs on the UI thread because it is called from network and OTA callbacks. It shows or
        // hides the Device tab dot and passes the same state to DeviceFragment.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mController.setDisplayOval(mFragments.indexOf(mDeviceFragment), updated);
                mDeviceFragment.setFirmwareUpdate(updated);
            }
        });
    }
}
