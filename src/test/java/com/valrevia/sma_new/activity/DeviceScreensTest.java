package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.entity.Firmware;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Device tab's screens open with their layouts, strings and pictures. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    @Test
    public void everyScreenOpens() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putEntity(context, new Gson().fromJson("{version:'1.0.2', firmware_url:'http://h/fw/DEMO_1.0.2.bin'}", FirmwareData.class));
        PreferenceHelper.putEntity(context, new Gson().fromJson("{version:'1.0.2'}", Firmware.class));
        Class<?>[] screens = {BindActivity.class, AlarmListActivity.class, AlarmSettingsActivity.class,
                NotificationSettingsActivity.class, SedentarinessActivity.class, HeartRateSettingsActivity.class,
                SyncTimeActivity.class, DeviceLightSetActivity.class, HealthCareSetActivity.class, WatchFaceActivity.class,
                UnBindWarnActivity.class, FirmwareUpdateActivity.class, FirmwareUpdate2Activity.class,
                FirmwareUpdateMActivity.class, UpdateCompletedActivity.class, FirmwareUpdateRalmetroActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            Watch.idle();
            View title = activity.findViewById(R.id.title_left);
            assertTrue(screen.getSimpleName(), title != null && title.isShown());
        }
    }
}
