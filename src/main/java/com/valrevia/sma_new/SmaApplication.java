/*
 * On process start, stores this Application in a static field and then initializes a utility
 * library, the watch SDK and six app-wide singletons, in the order written and each with this
 * context.
 */
package com.valrevia.sma_new;

import android.app.Application;

import com.bestmafen.smablelib.component.SmaManager;
import com.valrevia.sma_new.AbleCloud.DataManager;
import com.valrevia.sma_new.biz.ExportManager;
import com.valrevia.sma_new.biz.HWeatherManager;
import com.valrevia.sma_new.biz.WatchFaceManager;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.receiver.MySmsObserver;

/**
 * The application class (named in the manifest): starts the watch SDK and the managers that
 * wait for their init.
 */
public class SmaApplication extends Application {
    /**
     * Null until onCreate has assigned it, so getInstance returns null if called before that.
     */
    private static SmaApplication sInstance;

    public static SmaApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any manager init, so code reached from those init calls can already use
        // getInstance.
        sInstance = this;
        com.blankj.utilcode.util.Utils.init(this);
        SmaManager.getInstance().init(this);
        HWeatherManager.getInstance().init(this);
        DataManager.getInstance().init(this);
        WatchFaceManager.getInstance().init(this);
        ExportManager.getInstance().init(this);
        DfuManager.getInstance().init(this);
        MySmsObserver.getInstance().init(this);
    }
}
