/*
 * Reacts to system broadcasts. After boot it starts SmaService; after a locale change it sends the
 * current language code to the device if one is logged in. A package change is received but does
 * nothing.
 */
package com.valrevia.sma_new.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bestmafen.easeblelib.util.L;
import com.bestmafen.smablelib.component.SmaManager;
import com.bestmafen.smablelib.util.SmaBleUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valrevia.sma_new.service.SmaService;

/**
 * 蓝牙相关广播接收器
 */
public class BleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("BleReceiver 执行");
        // The action must be non-null, because switching on a null String throws
        // NullPointerException.
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:
                // From Android 8.0, a start from the background must use startForegroundService,
                // and the started service must then call startForeground promptly or the system
                // treats the start as failed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent smaService = new Intent(context, SmaService.class);
                    LogUtils.d("SmaService start -> startForegroundService");
                    context.startForegroundService(smaService);
                } else {
                    LogUtils.d("SmaService start -> startService");
                    context.startService(new Intent(context, SmaService.class));
                }
                break;
            case Intent.ACTION_LOCALE_CHANGED:
                // 设备已登录时，将语言信息写入设备
                if (SmaManager.getInstance().isLoggedIn()) {
                    SmaManager.getInstance().write((byte) 2, (byte) 52, SmaBleUtils.getLanguageCode(), 1);
                }
                break;
            case Intent.ACTION_PACKAGE_CHANGED:
                break;
        }
    }
}
