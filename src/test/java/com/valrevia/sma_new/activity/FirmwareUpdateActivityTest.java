/*
 * Checks the firmware update screen in two ways. One test reports an older version on the watch
 * and saves newer firmware data in preferences; a tap then downloads the file, and the test
 * confirms the watch is asked into update mode. When a device in update mode comes into range, the
 * DFU service must start with that address and the downloaded file. The other test shows that
 * version parts are compared as numbers, not as text.
 */
package com.valrevia.sma_new.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bestmafen.smablelib.component.SmaWatch;
import com.google.gson.Gson;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.bean.FirmwareData;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.dfu.DfuService;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import no.nordicsemi.android.dfu.DfuBaseService;
import server.StubServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A firmware update fetches the file from the server and hands it to the DFU service. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {

    @After
    public void tearDown() {
        StubServers.stop();
    }

    @Test
    public void updateDownloadsTheFileAndStartsTheDfuServiceWithIt() throws Exception {
        // The returned servers give the base URL that is written into the firmware data below.
        StubServers servers = StubServers.start(0);
        // DfuManager is a process-wide singleton that Robolectric keeps from test to test, with the
        // download folder of the first test's app, outside this app's FileProvider paths.
        Field root = DfuManager.class.getDeclaredField("mRootFile");
        root.setAccessible(true);
        // Clearing the singleton's field drops the folder kept from an earlier test's app before
        // this test asks for a file.
        root.set(DfuManager.getInstance(), null);
        Application app = RuntimeEnvironment.getApplication();
        Watch.bound("SMA-Q2");
        // The watch reports 1.0.1 and the saved data offers 1.0.2, so an update is available and
        // the tap below starts it.
        SmaWatch.version("1.0.1", "");
        PreferenceHelper.putEntity(app, new Gson().fromJson("{version:'1.0.2', firmware_url:'"
                + servers.url() + "/files/firmware/DEMO_1.0.2.bin'}", FirmwareData.class));
        FirmwareUpdateActivity activity = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup().get();

        activity.findViewById(R.id.tv).performClick();
        Watch.await(() -> SmaWatch.last(1, 1) != null); // downloaded: the watch is asked into update mode
        File file = DfuManager.getInstance().getFile("DEMO_1.0.2.bin");
        assertEquals("demo firmware image 1.0.2", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // Only after the watch reports update mode does a device under a new name and address
        // count as the target, and the service must be started with that address rather than the
        // bound watch's.
        SmaWatch.ota(true);
        Watch.idle();
        SmaWatch.putInRange(Watch.device("Dfu10B10", "11:22:33:44:55:67"), -50); // the watch in update mode
        Watch.idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), service.getComponent().getClassName());
        assertEquals("11:22:33:44:55:67", service.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The file URI handed to the service must end in the same name the file was saved under.
        assertEquals("DEMO_1.0.2.bin", ((Uri) service.getParcelableExtra(DfuBaseService.EXTRA_FILE_URI)).getLastPathSegment());
    }

    @Test
    public void aLatestVersionWithATwoDigitPartIsOfferedOverOneDigit() {
        Watch.bound("SMA-Q2");
        // As text, "1.0.10" sorts below "1.0.9" because '1' < '9', so offering the update proves
        // the third part is compared as 10 > 9.
        SmaWatch.version("1.0.9", "");
        PreferenceHelper.putEntity(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{version:'1.0.10', firmware_url:'/files/firmware/DEMO_1.0.10.bin'}", FirmwareData.class));
        FirmwareUpdateActivity activity = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup().get();
        assertEquals(activity.getString(R.string.tap_to_update), ((TextView) activity.findViewById(R.id.tv)).getText().toString());
    }
}
