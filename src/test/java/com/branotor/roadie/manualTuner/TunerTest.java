/*
 * Drives the phone tuner screens through a Start host. launch and act take string commands and
 * return the screen as text, screen() lists its current lines and top() is the activity in front.
 * Start.tone sets the frequency the microphone hears, and until() polls the screen while the app
 * runs, failing after five seconds of app time. Assertions read the static fields
 * TunerActivity.freq and notesTunedCount, private fields through ReflectionHelpers, and
 * Robolectric shadows for media players and broadcasts. Each test reseeds the database.
 */
package com.branotor.roadie.manualTuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.Start;
import com.branotor.roadie.TestDatabase;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.HomePageActivity;
import com.branotor.roadie.manualTuner.activities.ManualTunerShopActivity;
import com.branotor.roadie.manualTuner.activities.MyTuningsActivity;
import com.branotor.roadie.manualTuner.activities.SettingActivity;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.activities.downloadTunings.DownloadTuningActivity;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The phone tuner, the first screen of a new user, fed tones through the microphone. */
@RunWith(RobolectricTestRunner.class)
public class TunerTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    /**
     * A new host per test instance, since JUnit creates a fresh instance for each test method;
     * tearDown quits it.
     */
    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        TestDatabase.seeded();
        // Notification permission is granted ahead of launch, while the microphone permission is
        // left for each test to grant or deny through the host.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        host.quit();
    }

    /** Lets the app run until its screen shows a line that the test accepts, for up to five seconds. */
    private String until(Predicate<String> shown) throws Exception {
        // 25 rounds of a 200 ms wait give the five seconds. A line already on screen is returned
        // before any wait.
        for (int i = 0; i < 25; i++) {
            for (String line : host.screen()) {
                if (shown.test(line)) return line;
            }
            host.act("wait 200");
        }
        // The message carries the last screen, so a failure shows what was shown instead of the
        // expected line.
        throw new AssertionError("not shown: " + host.screen());
    }

    private String until(String text) throws Exception {
        return until(line -> line.contains(text));
    }

    private int cents() throws Exception {
        // Waits for a tvContent TextView line whose quoted text is a signed integer padded with
        // spaces, such as " -12 ".
        String line = until(l -> l.matches(".*tvContent TextView \" +[-+]?\\d+ +\"$"));
        // Keeps only the sign and digits; for " -12 " this gives "-12", and Integer.parseInt
        // accepts a leading + or - and returns -12.
        return Integer.parseInt(line.replaceAll(".*\" +([-+]?\\d+) +\"$", "$1"));
    }

    private void launchTuner() throws Exception {
        // With no microphone permission the launch asks for it first; "grant" answers, and the
        // tuner must then be in front.
        String screen = host.launch(null);
        assertTrue(screen, screen.contains("permission asked: " + Manifest.permission.RECORD_AUDIO));
        host.act("grant");
        assertEquals(TunerActivity.class, host.top().getClass());
    }

    private static void storeCard(String title) throws Exception {
        // Feeds the sync parser a response with one Cards row, so the card's title appears on the
        // screens that list cards (settings and home look for it).
        SyncWithServerManager.parsingResponse("{\"error\":0,\"tables\":{\"Cards\":[{\"cardID\":5,\"title\":\"" + title
                + "\",\"subTitle\":\"Tips\",\"caption\":\"Pluck once.\",\"type\":\"Read\",\"actionData\":\"https://www.example.com/tips\","
                + "\"actionType\":1,\"orderVal\":1,\"displayCategory\":2,\"isActive\":true,\"imageURL\":\"\"}]}}");
    }

    @Test
    public void instrumentViewPicksTheNearestStringShowsItsCentsAndTunesIt() throws Exception {
        // 110 × 2^(20/1200) ≈ 111.28 Hz, 20 cents above A2, so A2 at 110 Hz is the nearest string.
        Start.tone(110 * Math.pow(2, 20 / 1200.0));
        launchTuner();
        // The predicate ignores the line: until() is used only as a wait loop until the tuner's
        // target becomes 110.
        until(line -> TunerActivity.freq == 110f);
        int cents = cents();
        // The 12 to 28 range allows 8 cents of reading error around the +20 the tone was built
        // with.
        assertTrue("cents " + cents, cents >= 12 && cents <= 28);

        // An exact 110 Hz tone must bring the "Tuned" label.
        Start.tone(110);
        until("tuned_txt TextView \"Tuned\"");
        // The chart's private beep player is read by reflection. A state other than PREPARED means
        // it was started, unlike the settings test where beep is off and it stays PREPARED.
        MediaPlayer beep = ReflectionHelpers.getField(host.top().findViewById(R.id.chart), "mPlayer");
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(beep).getState());
        assertTrue(TunerActivity.notesTunedCount > 0);
        // A tuned string also sends the feedback notification broadcast, found among all
        // broadcasts the application sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "feedbackSystemManualTunerStartNotification".equals(intent.getAction())));
    }

    /** A string tuned far below its note holds the cursor at the chart's left edge. */
    @Test
    public void aToneBelowTheChartHoldsTheCursorAtTheLeftEdge() throws Exception {
        // 70 Hz is nearest to E2, and 1200 × log2(70 / 82.41) ≈ -282 cents, beyond -200.
        Start.tone(70);
        launchTuner();
        until(line -> Math.abs(TunerActivity.freq - 82.41) < 0.01);
        assertTrue(cents() < -200);
        // The marker's x must be 0 within 1 pixel, not pushed past the chart's left edge.
        assertEquals(0, host.top().findViewById(R.id.marker_img).getX(), 1);
    }

    /** The tuner opened again after the user's own guitar tuning of these strings and notes is chosen in it. */
    private void tunerWith(int strings, List<Note> notes) throws Exception {
        // The tuner is launched first, so the manual tuner instrument exists when its tuning is
        // changed below.
        launchTuner();
        DatabaseHelper db = DatabaseHelper.getInstance();
        // The new tuning takes its family from tuning "1", and the notes are copied into a new
        // ArrayList rather than passing the List.of or subList argument on.
        Tuning mine = db.createTuning(new Tuning("Mine", strings, 1, db.getTuning("1").getFamily(), null, false), new ArrayList<>(notes));
        db.updateInstrumentTuningID(db.getManualTunerInstrument(), mine.getTuningID());
        // The restart makes the tuner reload its instrument and show the new tuning's strings.
        host.act("restart");
    }

    /** With auto mode off, the tapped string of a custom type is the one marked tuned. */
    @Test
    public void theTappedStringOfACustomTypeIsMarkedTuned() throws Exception {
        // With auto mode off the tuner does not switch to the nearest string, so only the tap
        // picks the target.
        SharedPreferencesManager.saveManualTunerAutoSwitch(false);
        // The first three notes of tuning "1" are E, A and D, so the custom type has three
        // strings.
        tunerWith(3, DatabaseHelper.getInstance().getNotes("1").subList(0, 3));
        host.act("row custom_type_grid 2");
        // After the tap TunerActivity.freq holds that string's target, so a tone at the same value
        // is exactly in tune.
        Start.tone(TunerActivity.freq);
        until("tuned_txt TextView \"Tuned\"");
        // notesTuned is read by reflection; only index 2, the tapped string, must be true.
        assertEquals(List.of(false, false, true), ReflectionHelpers.getField(host.top(), "notesTuned"));
    }

    /** How many live threads have a name that starts so. */
    private static long threads(String name) {
        // Counts only threads that are alive and whose name starts with the given prefix, across
        // the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.isAlive() && thread.getName().startsWith(name)).count();
    }

    /** Back from the tuning editor the tuner listens and refreshes with one thread each, as before. */
    @Test
    public void aTuningSavedInTheEditorLeavesOneAudioThreadAndOneTimer() throws Exception {
        tunerWith(6, DatabaseHelper.getInstance().getNotes("1"));
        // The baseline is taken with the tuner already open, so the tuner's own timers are part of
        // the count compared later.
        long timers = threads("Timer-");
        host.act("tap edit_tuning");
        // Save is tapped twice in the editor before the tuner is expected back on top.
        host.act("tap save_btn");
        host.act("tap save_btn");
        assertEquals(TunerActivity.class, host.top().getClass());
        // Exactly one AudioThread after the return means the tuner did not start a second listener
        // beside the first.
        assertEquals(1, threads("AudioThread"));
        assertEquals(timers, threads("Timer-"));
    }

    /** A tuning whose notes are missing shows no strings, and back still closes the tuner. */
    @Test
    public void aTuningWithoutNotesStillLetsTheTunerClose() throws Exception {
        // An empty note list gives the tuner a tuning with no strings to show.
        tunerWith(6, List.of());
        String closed = host.act("back");
        // The text returned by back must contain no "Exception".
        assertFalse(closed, closed.contains("Exception"));
    }

    /** Without the microphone the tuner says why, and a tap on a peg asks for it again. */
    @Test
    public void aDeniedMicrophoneIsAskedForAgain() throws Exception {
        host.launch(null);
        // Denying the microphone shows the explanation, which OK dismisses.
        String denied = host.act("deny");
        assertTrue(denied, denied.contains("The tuner needs access to the microphone"));
        host.act("button OK");
        // A tap on main_layout must raise the RECORD_AUDIO request again.
        assertTrue(host.act("tap main_layout").contains("permission asked: " + Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void chromaticViewMovesTheNoteStripAndDisksToTheTone() throws Exception {
        launchTuner();
        // views_switch changes the tuner to the chromatic view.
        host.act("tap views_switch");
        // 329.63 × 2^(20/1200) puts the tone 20 cents above E4.
        Start.tone(329.63 * Math.pow(2, 20 / 1200.0));
        Activity tuner = host.top();
        TextView e = tuner.findViewById(R.id.e_tv);
        // The tuner is captured once, and the wait runs until the E label turns red.
        until(line -> e.getCurrentTextColor() == tuner.getColor(R.color.red));
        TextView a = tuner.findViewById(R.id.a_tv);
        // The A label must not be red, so only the note being played is marked.
        assertNotEquals(tuner.getColor(R.color.red), a.getCurrentTextColor());
        int width = tuner.getWindow().getDecorView().getWidth();
        // Waits until the disk has left the left edge by more than a tenth of the window width.
        until(line -> tuner.findViewById(R.id.disk2).getX() > 0.1 * width);
        float disk = tuner.findViewById(R.id.disk2).getX();
        // For the +20 cent tone the disk is expected near a fifth of the width, with a tenth of
        // the width as tolerance.
        assertEquals(0.2 * width, disk, 0.1 * width);

        // The A-sharp label must carry exactly one RelativeSizeSpan, starting at its second
        // character.
        Spanned sharp = (Spanned) ((TextView) tuner.findViewById(R.id.aSharp_tv)).getText();
        RelativeSizeSpan[] spans = sharp.getSpans(1, 2, RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, sharp.getSpanStart(spans[0]));
    }

    @Test
    public void myTuningsSetsTheTunerTuningAndKeepsOthersLocked() throws Exception {
        launchTuner();
        host.act("tap tuning_btn");
        // Row 1 of the families list is the ukulele family, whose ID "2" is checked below.
        host.act("row families_list 1");
        host.act("button 4 Strings");
        // A-D-F#-B is locked for a user without a device, so choosing it asks whether they own a
        // Roadie.
        String alert = host.act("button A-D-F#-B");
        assertTrue(alert, alert.contains("Do you have a Roadie?"));
        // CONNECT opens device selection; back returns to the list.
        host.act("button CONNECT");
        assertEquals(SelectRoadieActivity.class, host.top().getClass());
        host.act("back");
        host.act("button A-D-F#-B");
        // SKIP on the same question opens the shop instead; back returns to My Tunings.
        host.act("button SKIP");
        assertEquals(ManualTunerShopActivity.class, host.top().getClass());
        host.act("back");
        assertEquals(MyTuningsActivity.class, host.top().getClass());

        // Choosing Standard returns to the tuner, which shows the tuning's name and its four
        // notes.
        String tuner = host.act("button Standard");
        assertEquals(TunerActivity.class, host.top().getClass());
        assertTrue(tuner, tuner.contains("tuning_btn Button \"Ukulele - Standard\""));
        for (String note : new String[]{"G4", "C4", "E4", "A4"}) {
            assertTrue(tuner, tuner.contains("note_txt TextView \"" + note + "\""));
        }
        // The choice is stored on the manual tuner instrument, not only shown.
        assertEquals("Standard", DatabaseHelper.getInstance().getManualTunerInstrument().getTuning().getName());
        assertEquals("2", DatabaseHelper.getInstance().getManualTunerInstrument().getTuning().getFamily().getFamilyID());

        // A device owner may use every tuning and create new ones in the editor.
        DatabaseHelper.getInstance().createRoadie(new Roadie("2024-01-01 00:00:00", "RD200", "My Roadie", "AABBCCDDEEFF"), new User("owner"));
        host.act("tap tuning_btn");
        host.act("row families_list 1");
        host.act("button 4 Strings");
        // With a device recorded for a user, create_new_layout opens the tuning editor instead of
        // the locked prompt.
        host.act("tap create_new_layout");
        assertEquals(CustomTuningActivity.class, host.top().getClass());
    }

    @Test
    public void settingsSwitchesPersistAndTheTunerObeysThem() throws Exception {
        storeCard("Tune faster");
        launchTuner();
        String settings = host.act("tap settings_button");
        // The settings screen must show the versionName read from the package manager for this
        // application.
        assertTrue(settings, settings.contains("version_txt TextView \""
                + RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName + "\""));
        // The card stored by storeCard appears in settings.
        assertTrue(settings, settings.contains("Tune faster"));
        host.act("tap beep_sound_switch");
        // Both switches start on and are turned off here; the reopened screen below checks that
        // they stay off.
        host.act("tap auto_mode_switch");
        String mail = host.act("tap report_bug_layout");
        // Report bug must start a chooser for ACTION_SEND that carries a content URI.
        assertTrue(mail, mail.contains("started outside the app: " + Intent.ACTION_CHOOSER) && mail.contains("act=" + Intent.ACTION_SEND) && mail.contains("U(content)"));

        // Each settings row opens its screen; back returns to settings each time.
        host.act("tap create_new_tuning_layout");
        assertEquals(MyTuningsActivity.class, host.top().getClass());
        host.act("back");
        host.act("tap download_tuning_layout");
        assertEquals(DownloadTuningActivity.class, host.top().getClass());
        host.act("back");
        host.act("tap shop_layout");
        assertEquals(ManualTunerShopActivity.class, host.top().getClass());
        host.act("back");
        // Two backs leave settings and the tuner, and the next tap on settings_button reopens it.
        host.act("back");
        String reopened = host.act("tap settings_button");
        // Both switches still show [off] on a fresh settings screen, so the choices were
        // persisted.
        assertTrue(reopened, reopened.contains("beep_sound_switch Switch \"Beep sound\" [off]") && reopened.contains("auto_mode_switch Switch \"Auto mode\" [off]"));

        // Auto mode off: the tone of A2 leaves E2 the target until its peg is tapped; beep off: no sound.
        host.act("back");
        assertEquals(TunerActivity.class, host.top().getClass());
        Start.tone(110);
        // 1200 × log2(110 / 82.41) ≈ +500 cents, so the tuner still measures against E2.
        assertTrue(cents() > 400);
        assertEquals(82.41, TunerActivity.freq, 0.01);
        // Tapping the A2 peg moves the target to 110 Hz.
        host.act("button A2");
        assertEquals(110, TunerActivity.freq, 0.01);
        until("tuned_txt TextView \"Tuned\"");
        MediaPlayer beep = ReflectionHelpers.getField(host.top().findViewById(R.id.chart), "mPlayer");
        // With beep off the player is never started and stays PREPARED.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(beep).getState());
    }

    @Test
    public void homeAfterANewTuningShowsTheCardsAndItsTabsAndConnectOpenTheirScreens() throws Exception {
        storeCard("Tune faster");
        launchTuner();
        // A device is recorded for a user so the new tuning can be created in the editor.
        DatabaseHelper.getInstance().createRoadie(new Roadie("2024-01-01 00:00:00", "RD200", "My Roadie", "AABBCCDDEEFF"), new User("owner"));
        host.act("tap tuning_btn");
        host.act("row families_list 1");
        host.act("button 4 Strings");
        host.act("tap create_new_layout");
        // Save is tapped once before the name is typed and once after.
        host.act("tap save_btn");
        host.act("type tuning_name_txt Low G");
        host.act("tap save_btn");
        // Saving leaves the new tuning's list alone in the task: back from it opens the tuner's home.
        assertEquals(MyTuningsActivity.class, host.top().getClass());
        // Back from the new tuning's list lands on the home page, which shows the stored card.
        String home = host.act("back");
        assertEquals(HomePageActivity.class, host.top().getClass());
        assertTrue(home, home.contains("Tune faster"));
        // Each home tab must open its screen; back returns home between them.
        host.act("tap connect_layout");
        assertEquals(SelectRoadieActivity.class, host.top().getClass());
        host.act("back");
        host.act("tap settings_layout");
        assertEquals(SettingActivity.class, host.top().getClass());
        host.act("back");
        host.act("tap tuning_layout");
        assertEquals(MyTuningsActivity.class, host.top().getClass());
        host.act("back");
        host.act("tap tuner_layout");
        assertEquals(TunerActivity.class, host.top().getClass());
    }
}
