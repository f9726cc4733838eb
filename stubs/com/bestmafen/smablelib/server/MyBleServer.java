// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.bestmafen.smablelib.component.SmaManager;

/** Forwards phone notifications to the watch; needs the system's notification access for the app. */
public class MyBleServer {
    private static final MyBleServer INSTANCE = new MyBleServer();

    public static MyBleServer getInstance() {
        return INSTANCE;
    }

    /** Whether the user has granted this app notification access. */
    public boolean isNotificationListenerEnabled() {
        Context context = SmaManager.getInstance().getContext();
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    /** Opens the system screen where the user grants notification access. */
    public void enableNotificationListener(Activity activity) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
