package com.valrevia.sma_new;

import android.support.v4.content.FileProvider;

import com.valrevia.sma_new.biz.WatchFaceManager;
import com.valrevia.sma_new.dfu.DfuManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's Application as the tests run it (robolectric.properties): Robolectric gives each test
 * new folders but keeps static state in one JVM: FileProvider's cache of folder roots and DfuManager's
 * download folder, both from the first test that used them, are emptied before the app starts, as a
 * new process has them. WatchFaceManager, whose init starts its thread once a process, is made anew.
 */
public class SmaTestApplication extends SmaApplication {
    @Override
    public void onCreate() {
        // Must run before super.onCreate(), so the app starts without the previous test's values.
        // A renamed private field ends the run with an AssertionError.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field root = DfuManager.class.getDeclaredField("mRootFile");
            root.setAccessible(true);
            // The singleton is kept; only its folder is cleared.
            root.set(DfuManager.getInstance(), null);
            Field faces = WatchFaceManager.class.getDeclaredField("mInstance");
            faces.setAccessible(true);
            faces.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
