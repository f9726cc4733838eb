/*
 * Walks the Mine tab's fix path end to end against the stub servers and a watch placed in scanner
 * range. A tap on the fix row opens the product list, picking the only product opens the device
 * list, and picking the only scanned watch opens the fix screen. The test then checks that the DFU
 * service was started for that watch's address. It also checks that the product's firmware file
 * was downloaded with the expected contents. The stub servers are started inside the test and
 * stopped in tearDown, so each test gets its own.
 */
package com.valrevia.sma_new.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;
import com.bestmafen.smablelib.component.SmaWatch;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.dfu.DfuService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import server.StubServers;

import static com.valrevia.sma_new.activity.Screens.app;
import static com.valrevia.sma_new.activity.Screens.next;
import static com.valrevia.sma_new.activity.Screens.open;
import static com.valrevia.sma_new.activity.Screens.run;
import static com.valrevia.sma_new.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mine › fix: the product from the server, the watch the scanner finds, its image downloaded and flashed. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareFixTest {

    @After
    public void tearDown() {
        // Runs after the test whether it passed or failed, so no server outlives it.
        StubServers.stop();
    }

    @Test
    public void fixChainDownloadsTheImageForTheScannedWatch() throws Exception {
        StubServers.start(0);
        Robolectric.setupContentProvider(PicassoProvider.class); // as Android does at start (Robolectric doesn't)
        Screens.account("ann@example.com", "secret1");
        // The signal strength of -50 is passed along with the device, so the scanner can list it
        // with the name and address asserted below.
        SmaWatch.putInRange(Watch.device("DemoDfu", "AA:BB:CC:DD:EE:01"), -50); // a watch stuck in its bootloader

        MainActivity main = open(MainActivity.class);
        main.mMineFragment.getView().findViewById(R.id.ll_fix).performClick();
        FirmwareFixProductsActivity products = next(main, FirmwareFixProductsActivity.class);
        RecyclerView list = products.findViewById(R.id.rv);
        // The adapter is filled by a server reply, so the test polls until exactly one product
        // arrives.
        until(() -> list.getAdapter().getItemCount() == 1);
        // Running the loop a little longer lets the list lay out, because
        // findViewHolderForAdapterPosition returns null for rows that have not been bound yet.
        run(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();

        FirmwareFixDevicesActivity devices = next(products, FirmwareFixDevicesActivity.class);
        ListView found = devices.findViewById(R.id.lv);
        until(() -> found.getCount() == 1);
        // A null view, position 0 and id 0 are enough to pick the first scanned watch.
        found.performItemClick(null, 0, 0);

        FirmwareFixActivity fix = next(devices, FirmwareFixActivity.class);
        // The fix screen starts the service only after its download finishes, so the test waits
        // for a started service to appear before taking it.
        until(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent dfu = shadowOf(app()).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
        // The image is read back from the DFU manager's folder, which proves the file named by the
        // product was fetched and stored.
        assertEquals("demo repair firmware image 1.0.2", new String(Files.readAllBytes(
                DfuManager.getInstance().getFile("DEMO_fix_1.0.2.bin").toPath()), "UTF-8"));
    }
}
