// Stand-in for updatefun's UpdateFunGO (cn.hugeterry.updatefun, not served): the app-update check
// service; it accepts the calls and does nothing.
package cn.hugeterry.updatefun;

import android.app.Activity;
import android.content.Context;

public final class UpdateFunGO {
    private UpdateFunGO() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void manualStart(Context context) {
    }
}
