/*
 * Runs FeedBackActivity against StubServers and reads back the feedback its API stored, each entry
 * as a text and a contact. One test checks that an empty text is refused locally and that a filled
 * one is sent with the app name appended. The other test stops the server before sending and
 * checks the error path.
 */
package com.valrevia.sma_new.activity;

import android.widget.EditText;

import com.valrevia.sma_new.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feedback form sends its text to the app's server, and refuses an empty one. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private StubServers mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, which tearDown stops.
        mServer = StubServers.start(0);
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    @Test
    public void feedbackIsStoredByTheServerAndAnEmptyOneIsRefused() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        EditText content = activity.findViewById(R.id.edt_content);
        EditText contact = activity.findViewById(R.id.edt_contact);
        contact.setText("me@example.com");

        activity.findViewById(R.id.tv_bottom).performClick();
        assertEquals(activity.getString(R.string.content_can_not_be_blank), ShadowToast.getTextOfLatestToast());
        // The empty text is refused before any request is made, so the server holds no entry.
        assertTrue(mServer.api().feedback().isEmpty());

        content.setText("The strap came loose");
        activity.findViewById(R.id.tv_bottom).performClick();
        // The send completes in the background, so the test waits for the activity to finish
        // before it reads what the server got.
        Screens.until(activity::isFinishing);
        String[] sent = mServer.api().feedback().get(0);
        // The text is sent followed by " AppName = " and the app name; only that prefix is
        // checked.
        assertTrue(sent[0], sent[0].startsWith("The strap came loose AppName = " + activity.getString(R.string.app_name)));
        assertEquals("me@example.com", sent[1]);
        assertEquals(activity.getString(R.string.feedback_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSendSaysSoAndTakesTheProgressDown() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) activity.findViewById(R.id.edt_content)).setText("The strap came loose");
        ((EditText) activity.findViewById(R.id.edt_contact)).setText("me@example.com");
        StubServers.stop(); // the server can't be reached
        activity.findViewById(R.id.tv_bottom).performClick();
        // Waits for the network error toast, which appears only after the failed request returns.
        Screens.until(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown for the send is dismissed, and the form stays open for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
