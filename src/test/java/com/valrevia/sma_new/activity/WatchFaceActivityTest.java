/*
 * Starts the stub servers, saves a logged-in user with a distributor id and binds an SMA-Q2 watch.
 * It then opens the watch-face screen and waits until the server's two faces are listed. Picking
 * the second face and confirming makes the app ask the watch for its installed faces. The test
 * answers with three face ids, picks the third slot in the replace dialog and confirms. It then
 * waits for the file transfer and checks its mode byte and the file content the stub served.
 */
package com.valrevia.sma_new.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bestmafen.smablelib.component.SmaWatch;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.valrevia.sma_new.R;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A watch face from the server's list goes to the watch in the slot picked. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceActivityTest {

    @After
    public void tearDown() {
        // Stopping the stub servers after each test leaves none running for the next.
        StubServers.stop();
    }

    @Test
    public void chosenFaceIsSentToTheSlotPicked() throws Exception {
        StubServers.start(0);
        Robolectric.setupContentProvider(PicassoProvider.class); // the manifest's provider, as Android starts it
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putEntity(context, new Gson().fromJson("{id:3, distributor_id:7, token:'t-3'}", User.class));
        Watch.bound("SMA-Q2");
        WatchFaceActivity activity = Robolectric.buildActivity(WatchFaceActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Both the item count and a bound view holder at position 1 are awaited. The list arrives
        // from the server off the main thread, and the click below needs a laid-out row.
        Watch.await(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);

        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // "Digits"
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.btn_ok).performClick();
        assertNotNull(SmaWatch.last(1, 49)); // asks the watch for its faces
        // Plays the watch's reply listing three installed faces, which is what opens the replace
        // dialog read next.
        SmaWatch.watchFaces(0, new long[]{101, 102, 103});
        Dialog replace = ShadowDialog.getLatestDialog();
        replace.findViewById(R.id.wf3).performClick();
        replace.findViewById(R.id.btn_ok).performClick();

        // The transfer begins only after the face file is fetched, so the test runs the main loop
        // until it appears rather than asserting at once.
        Watch.await(() -> SmaWatch.last("writeXMode") != null);
        SmaWatch.Sent sent = SmaWatch.last("writeXMode");
        assertEquals((byte) 51, sent.arg(0));
        assertEquals("watch face 102", new String(Files.readAllBytes(((File) sent.arg(1)).toPath()), "UTF-8"));
    }
}
