package com.branotor.roadie.roadie2.feedbackSystem;

import static com.branotor.roadie.TestState.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.branotor.roadie.App;
import com.branotor.roadie.DeviceTest;
import com.branotor.roadie.Start;
import com.branotor.roadie.TestState;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feedback prompts once the tuner has tuned two strings in its second session, or after a
 * device sync; each answer sends the feedback to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        TestState.fresh();
        Start.backend();
    }

    /** The tuner's second session: a string tuned, then another, and the prompts show. */
    private void tunerAsks() throws Exception {
        host.launch(null);
        // The tuner's second session, in a new process: it tunes E2, then A2
        host.restart();
        String heard = host.act("tone 82.41");
        assertFalse(heard, heard.contains("enjoying"));
        heardUntil(heard, "Tuned");
        // A2 counts once the beep for E2 has ended
        assertShows(heardUntil(host.act("tone 110"), "enjoying"), "alert_title TextView \"Are you enjoying the app?\"");
    }

    /** What a step printed, then what the app printed as time passed, half a second a step, until the text came (up to ten seconds). */
    private String heardUntil(String heard, String text) throws Exception {
        for (int i = 0; i < 20 && !heard.contains(text); i++) heard += host.act("wait 500");
        return heard;
    }

    /** Whether the server has the user's feedback: it stops asking for it then. */
    private static boolean feedbackStored() throws Exception {
        JSONObject body = new JSONObject().put("token", SharedPreferencesManager.loadUserLoginToken());
        return TestState.post("api/displayFeedback", body).getString("displayFeedbackType").equals("0");
    }

    @Test
    public void notEnjoyingOpensTheFormWhoseFeedbackIsSentThenThanked() throws Exception {
        tunerAsks();
        assertShows(host.act("tap btn1_layout"), "alert_title TextView \"How can we do better?\"");
        host.act("type feedback_editTxt The beep is too quiet");
        host.act("tap btn1_layout");
        assertTrue(feedbackStored());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Thanks for your feedback",
                ((ViewGroup) thanks.findViewById(android.R.id.content)).getChildAt(0).getContentDescription());
    }

    @Test
    public void enjoyingAsksForARatingAndOpensTheStore() throws Exception {
        tunerAsks();
        assertShows(host.act("tap btn2_layout"), "alert_title TextView \"Would you rate us in the store?\"");
        assertShows(host.act("tap btn2_layout"), "android.intent.action.VIEW market://details?id=com.branotor.roadie");
        assertTrue(feedbackStored());
    }

    /** After a device sync, a user who made a tuning is asked once the server wants the prompts. */
    @Test
    public void aDeviceSyncAfterANewTuningAsksWhetherTheUserEnjoysTheApp() throws Exception {
        DeviceTest.owned("RD300");
        host.launch(null);
        DeviceTest.synced(host);
        DatabaseHelper db = DatabaseHelper.getInstance();
        db.createTuning(new Tuning("Mine", 6, 2, db.getTuning("1").getFamily(), App.user, false), db.getNotes("1"));
        host.act("tap sync_btn");
        DeviceTest.synced(host);
        assertShows(String.join("\n", host.screen()), "alert_title TextView \"Are you enjoying the app?\"");
    }
}
