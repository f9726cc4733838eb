package com.valrevia.sma_new.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened when the DFU progress notification is tapped: brings the app to the front (starting it
 * when it is not running) and closes itself.
 */
public class DfuNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 作为任务的根时应用没有在运行, 启动应用
        if (isTaskRoot()) {
            // Null when the package has no launcher activity. Then nothing is started.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                startActivity(intent);
            }
        }
        // Finishes in every case, so this screen never stays open.
        finish();
    }
}
