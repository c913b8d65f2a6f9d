/*
 * Robolectric tests that drive the tuning screens through the text commands of a Start host
 * ("row", "tap", "button", "touch", "type", "drag", "wait", "grant", "back", "screen") and check
 * both the printed screen and the database rows behind it. Before each test, setUp leaves a seeded
 * phone with a user, a device and one guitar named Alpha, then launches the app onto the home.
 * Database checks go through TestDatabase.query, which returns the first column of the first row
 * or null. The two helpers read the guitar's current tuningID and a tuning's first note, so the
 * tests can see what a save or delete did.
 */
package com.branotor.roadie;

import static com.branotor.roadie.TestDatabase.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ListView;

import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.activities.InstrumentActivity;
import com.branotor.roadie.roadie2.activities.MyTuningsActivity;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tuning editor, recording a tuning, My Tunings and reordering tunings. */
@RunWith(RobolectricTestRunner.class)
public class TuningsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host and its own screen
     * stack.
     */
    private final Start host = new Start();
    private User user;
    private String instrumentID;

    /** The user's guitar in standard tuning, its screen open from the home. */
    @Before
    public void setUp() throws Exception {
        // The steps must run in this order: the database is seeded before the user rows are
        // written, and App.user and the guitar exist before launch, so the start opens the home
        // and lists Alpha at row 0.
        TestDatabase.phone();
        user = TestDatabase.userWithARoadie();
        instrumentID = TestDatabase.instrument(user, "Alpha", 1).getInstrumentID();
        host.launch(null);
    }

    /**
     * Follows the guitar into whatever tuning the last save, save-as-new or delete assigned to it.
     */
    private String tuningOfTheInstrument() {
        return query("SELECT tuningID FROM Instruments WHERE instrumentID = ?", instrumentID);
    }

    /** String 1 of the tuning: note index, octave and cents. */
    private static String firstNote(String tuningID) {
        // The SQL joins the three columns with spaces, so the seeded Standard (tuningID "1") gives
        // "4 2 0": index 4, octave 2, 0 cents. Only the active row for string 1 counts.
        return query("SELECT indexVal || ' ' || octave || ' ' || cents FROM Notes WHERE tuningID = ? AND number = 1 AND isActive = 1", tuningID);
    }

    @Test
    public void editorCopiesABuiltInTuningEditsItSavesAsNewAndDeletes() throws Exception {
        host.act("row instruments_list_view 0");
        // A built-in tuning opens in the editor with no delete button.
        assertFalse(host.act("tap edit_tuning").contains("delete_btn"));
        host.act("button F");
        // A touch at 99% of the seek bar's width gives +50 cents on the F just picked, which the
        // screen shows as 89.87 Hz.
        String cents = host.act("touch seek_bar 0.99 0.5");
        assertTrue(cents, cents.contains("cent_val TextView \"+50\"") && cents.contains("freq_txt TextView \"89.87 Hz\""));
        // The first save of a built-in tuning only asks for a name, proposing "Standard - Copy",
        // and offers no save-as-new.
        String named = host.act("tap save_btn");
        assertTrue(named, named.contains("tuning_name_txt EditText \"Standard - Copy\"") && !named.contains("save_new_btn"));
        String saved = host.act("tap save_btn");
        assertTrue(saved, saved.contains("instrument_tuning TextView \"Standard - Copy\"") && saved.contains("note_name TextView \"F2\""));
        // The second save created a non-built-in copy and moved the guitar onto it. F is index 5,
        // so the copy reads "5 2 50", while the built-in tuning keeps "4 2 0".
        String copy = tuningOfTheInstrument();
        assertEquals("0", query("SELECT builtin FROM Tunings WHERE tuningID = ?", copy));
        assertEquals("5 2 50", firstNote(copy));
        assertEquals("4 2 0", firstNote("1"));

        // An edit of the user's own tuning is saved in place.
        host.act("tap edit_tuning");
        // G keeps the +50 cents, so the copy reads "7 2 50". Because this tuning is the user's
        // own, save now offers save_new_btn, and a plain save updates the copy in place, still one
        // row by that name.
        host.act("button G");
        assertTrue(host.act("tap save_btn").contains("save_new_btn"));
        host.act("tap save_btn");
        assertEquals("7 2 50", firstNote(copy));
        assertEquals("1", query("SELECT COUNT(*) FROM Tunings WHERE name = 'Standard - Copy'"));

        // Saved as new under a free name: the copy stays as it was.
        host.act("tap edit_tuning");
        host.act("button A");
        host.act("tap save_btn");
        host.act("type tuning_name_txt Standard");
        // "Standard" is taken and is refused. "A tune" becomes a new tuning with A (index 9) on
        // string 1, and the copy is left unchanged.
        assertTrue(host.act("tap save_new_btn").contains("warning_txt TextView \"A tuning with this name already exists\""));
        host.act("type tuning_name_txt A tune");
        assertTrue(host.act("tap save_new_btn").contains("instrument_tuning TextView \"A tune\""));
        String aTune = tuningOfTheInstrument();
        assertEquals("9 2 50", firstNote(aTune));
        assertEquals("7 2 50", firstNote(copy));

        // Deleted: the tuning goes and its instruments fall back to Standard.
        host.act("tap edit_tuning");
        host.act("tap delete_btn");
        // The delete only clears isActive, so the row stays. The guitar returns to tuningID "1".
        String deleted = host.act("button Yes");
        assertTrue(deleted, deleted.contains("instrument_tuning TextView \"Standard\""));
        assertEquals("0", query("SELECT isActive FROM Tunings WHERE tuningID = ?", aTune));
        assertEquals("1", tuningOfTheInstrument());
    }

    @Test
    public void aNewTuningNeedsAFreeNameAndFortyAreTheMostPerStringCount() throws Exception {
        host.act("row instruments_list_view 0");
        host.act("tap create_new_tuning_layout");
        host.act("button F");
        // A new tuning proposes the name "Standard", which is taken. An empty name raises a toast
        // instead of the warning. "Drop F2" keeps F with 0 cents.
        assertTrue(host.act("tap save_btn").contains("tuning_name_txt EditText \"Standard\""));
        assertTrue(host.act("tap save_btn").contains("warning_txt TextView \"A tuning with this name already exists\""));
        host.act("type tuning_name_txt ");
        assertTrue(host.act("tap save_btn").contains("toast \"Please enter a name.\""));
        host.act("type tuning_name_txt Drop F2");
        assertTrue(host.act("tap save_btn").contains("instrument_tuning TextView \"Drop F2\""));
        assertEquals("5 2 0", firstNote(tuningOfTheInstrument()));

        // With 40 of the user's own six-string guitar tunings, no more can be made.
        for (int i = 2; i <= 40; i++) {
            DatabaseHelper.getInstance().createTuning(new Tuning("Mine " + i, 6, i, DatabaseHelper.getInstance().getTuning("1").getFamily(), user, false),
                    DatabaseHelper.getInstance().getNotes("1"));
        }
        String refused = host.act("tap create_new_tuning_layout");
        assertTrue(refused, refused.contains("alert_txt TextView \"You have reached the maximum number of tunings for this instrument.\""));
        assertEquals(InstrumentActivity.class, host.top().getClass());
    }

    @Test
    public void recordsTheStringsFromTheMicrophone() throws Exception {
        Start.tone(83); // a little sharp of E2, string 1 of the standard tuning
        host.act("row instruments_list_view 0");
        host.act("tap edit_tuning");
        // The microphone permission is not among those the phone setup grants, so recording first
        // asks for it. Granting it starts with string 1.
        assertTrue(host.act("tap record_btn").contains("permission asked: " + Manifest.permission.RECORD_AUDIO));
        assertTrue(host.act("grant").contains("msg_txt TextView \"Pluck string number 1\""));
        String heard = "";
        // Polls at most 50 times 100 ms, about 5 seconds, for the detection to appear.
        for (int i = 0; i < 50 && !heard.contains("note_detected"); i++) {
            heard = host.act("wait 100");
        }
        // Four readings of the tone set string 1 to the note heard, then string 2 is asked for.
        String shown = String.join("\n", host.screen());
        Matcher hz = Pattern.compile("freq_value TextView \"([\\d.]+) Hz\"").matcher(shown);
        Matcher detected = Pattern.compile("Detected note: (\\S+) ").matcher(shown);
        assertTrue(shown, hz.find() && detected.find());
        // Passes for any reading from 75 to 91 Hz.
        assertEquals(83, Double.parseDouble(hz.group(1)), 8);
        // The note name is read from the screen rather than fixed, and string 1 must show that
        // same name.
        String note = detected.group(1);
        assertTrue(shown, shown.contains("note_name TextView \"" + note + "\""));
        // Five seconds of main-looper time let the recorder move on to string 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(host.act("screen").contains("msg_txt TextView \"Pluck string number 2\""));
        host.act("tap record_btn");

        // The first save names the copy of the built-in tuning. The second saves it, and the
        // instrument screen shows the recorded note.
        host.act("tap save_btn");
        assertTrue(host.act("tap save_btn").contains("note_name TextView \"" + note + "\""));
    }

    @Test
    public void myTuningsListsFamiliesAndStringCountsKeepsTheDraggedOrderAndOpensTheEditor() throws Exception {
        host.act("tap account_settings_layout");
        // My Tunings lists the families first. Row 0 lists string counts, and "6 Strings" lists
        // that count's tunings.
        String families = host.act("tap tuning_layout");
        assertEquals(MyTuningsActivity.class, host.top().getClass());
        assertTrue(families, families.contains("type_name TextView \"Guitar\"") && families.contains("type_name TextView \"Bass\""));
        assertTrue(host.act("row families_list 0").contains("type_name TextView \"6 Strings\""));
        assertTrue(host.act("button 6 Strings").contains("tuning_name TextView \"Open G\""));

        // Standard, held and dragged three rows down, comes after DADGAD.
        int row = ((ListView) host.top().findViewById(R.id.tunings_list)).getChildAt(0).getHeight();
        host.act("drag tunings_list 0 0 " + (row * 7 / 2));
        assertEquals("4", query("SELECT orderVal FROM Tunings WHERE tuningID = '1'"));
        assertEquals("1", query("SELECT orderVal FROM Tunings WHERE tuningID = '9'"));
        String shown = host.screen().toString();
        assertTrue(shown, shown.indexOf("\"DADGAD\"") < shown.indexOf("\"Standard\""));

        // After the drag, row 0 opens the editor on Open G.
        host.act("row tunings_list 0");
        assertEquals(CustomTuningActivity.class, host.top().getClass());
        assertTrue(host.screen().toString().contains("tuning_name_txt TextView \"Open G\""));
    }

    @Test
    public void reorderedTuningsAreSavedAndTheInstrumentScreenShowsThem() throws Exception {
        host.act("row instruments_list_view 0");
        host.act("tap reorder_tuning_layout");
        // The reorder screen uses a RecyclerView, unlike My Tunings' ListView. A drag of 1.5 rows
        // swaps the first two rows: Standard goes to 2 and tuningID 9 to 1.
        int row = ((androidx.recyclerview.widget.RecyclerView) host.top().findViewById(R.id.tunings_list)).getChildAt(0).getHeight();
        host.act("drag tunings_list 0 0 " + (row * 3 / 2));
        assertEquals("2", query("SELECT orderVal FROM Tunings WHERE tuningID = '1'"));
        assertEquals("1", query("SELECT orderVal FROM Tunings WHERE tuningID = '9'"));
        // Open D, moved up and back down, is third again.
        host.act("drag tunings_list 2 0 " + (-row * 3 / 2));
        host.act("drag tunings_list 1 0 " + (row * 3 / 2));
        assertEquals("3", query("SELECT orderVal FROM Tunings WHERE tuningID = '11'"));

        // Back on the instrument screen, the picker follows the new order with Open G before
        // Standard, but the guitar's own tuning is unchanged.
        String instrument = host.act("back");
        assertTrue(instrument, instrument.contains("tuning_picker NumberPicker\n   TextView \"Open G\"\n   TextView \"Standard\""));
        assertTrue(instrument, instrument.contains("instrument_tuning TextView \"Standard\""));
        assertEquals("1", tuningOfTheInstrument());
    }
}
