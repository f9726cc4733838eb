// Stand-in for Umeng social's UMShareAPI (the Umeng social SDK isn't served; its sign-in needs the
// platforms' apps and servers): a sign-in service that is not rebuilt. getPlatformInfo answers, on
// the main thread, with the identity a run gives through setIdentity (keys "uid", "openid" and
// "accessToken"), or with the cancel or error a run sets; by default it reports an error. isInstall
// says true for the platforms a run names through setInstalled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final UMShareAPI sInstance = new UMShareAPI();
    /** The action code the answers carry (a profile request); the app ignores it. */
    private static final int ACTION_GET_PROFILE = 2;

    private static Map<String, String> sIdentity;
    private static boolean sCancel;
    private static String sError = "sign-in not available";
    private static final Set<SHARE_MEDIA> sInstalled = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** Answer with this user id and access token. */
    public static void setIdentity(String uid, String accessToken) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("accessToken", accessToken);
        sIdentity = data;
        sCancel = false;
        sError = null;
    }

    /** Answer that the user cancelled. */
    public static void setCancel() {
        sIdentity = null;
        sCancel = true;
        sError = null;
    }

    /** Answer with an error carrying this message. */
    public static void setError(String message) {
        sIdentity = null;
        sCancel = false;
        sError = message;
    }

    public static void setInstalled(SHARE_MEDIA... platforms) {
        sInstalled.clear();
        sInstalled.addAll(Arrays.asList(platforms));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> identity = sIdentity;
        final boolean cancel = sCancel;
        final String error = sError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(identity));
                } else if (cancel) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new Exception(error));
                }
            }
        });
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return sInstalled.contains(platform);
    }

    /**
     * Ignored here, while the Umeng SDK reads platform sign-in answers from this result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
