package com.valrevia.sma_new.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bestmafen.smablelib.component.SmaManager;
import com.valrevia.sma_new.R;

/**
 * Background service started at boot by BleReceiver: runs in the foreground (a service started
 * with startForegroundService must) so the process stays up to keep the bound watch connected and
 * phone notifications forwarded to it.
 */
public class SmaService extends Service {
    private static final String CHANNEL_ID = "sma_service";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        // Notification channels exist only from API 26 (O), where a notification without a channel
        // is not shown; older systems use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW keeps the permanent notification silent. Creating a channel that
            // already exists with this id leaves the user's settings for it unchanged.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Runs in onCreate, so the service is in the foreground right away, within the time the
        // system allows after startForegroundService.
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.icon_logo)
                .setContentTitle(getString(R.string.app_name)).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reconnects the bound watch; the SDK keeps reconnecting while the link drops.
        if (SmaManager.getInstance().isBond()) {
            SmaManager.getInstance().connect(true);
        }
        // START_STICKY has the system recreate the service after killing it and call this again
        // with a null intent, which is fine because the intent is never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
