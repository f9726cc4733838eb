package com.valrevia.sma_new.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helpers.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /**
         * Both denial callbacks receive all permissions still missing, not only those that
         * triggered the branch.
         */
        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for those of the permissions that are not granted yet; context is an Activity.
     */
    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        List<String> missing = missingPermissions(context, permissions);
        if (!missing.isEmpty()) {
            // context must be an Activity, or the cast throws. The answer arrives in that
            // activity's onRequestPermissionsResult with requestCode. When everything is already
            // granted, nothing is requested and no answer comes.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Reports whether all permissions are granted, or which were turned down, and whether the user
     * also asked not to be asked again (no rationale to show for any of them).
     */
    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> missing = missingPermissions(context, permissions);
        if (missing.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] denied = missing.toArray(new String[0]);
        for (String permission : denied) {
            // shouldShowRequestPermissionRationale is false before the first request as well as
            // after "don't ask again", so a permission never asked for also ends in
            // onUserHasAlreadyTurnedDownAndDontAsk. One permission with a rationale is enough to
            // pick the other branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                callBack.onUserHasAlreadyTurnedDown(denied);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
    }

    private static List<String> missingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
