/*
 * Drives the app through a Start host under Robolectric and checks three areas against the printed
 * screen text and rows read back from the database: the second-generation home screen, the flow
 * for adding an instrument, and the instrument screen. Each test builds its data through
 * TestDatabase, launches the host, then sends action lines to act(). The text act() returns lists
 * what changed, with any toast. setUp prepares the phone's database before each test, and
 * endTheApp ends every host afterwards. The user field must be set before instrument() is called,
 * since instrument() ties each new instrument to that user.
 */
package com.branotor.roadie;

import static com.branotor.roadie.TestDatabase.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.ChooseInstrumentTypeActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.InstrumentActivity;
import com.branotor.roadie.roadie2.activities.InstrumentImagePreviewActivity;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.User;

import media.ShadowImagesMedia;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** The second-generation home, adding an instrument and the instrument screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowImagesMedia.class)
public class InstrumentsTest {

    @After
    public void endTheApp() {
        // Start keeps a static list of every host it launched, so this stops this test's
        // activities and clears its progress-bar watch before the next test launches.
        Start.endAll();
    }

    /**
     * Each test launches this host once; launch() first ends whatever app an earlier host left
     * running.
     */
    private final Start host = new Start();
    /**
     * Stays null in the guest test, which adds its instrument through the screens and never calls
     * instrument().
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        TestDatabase.phone();
    }

    /**
     * The order value sets the place on the home list, the higher first: Beta at 2 is drawn before
     * Alpha at 1.
     */
    private Instrument instrument(String name, int order) {
        return TestDatabase.instrument(user, name, order);
    }

    @Test
    public void homeShowsTheUserAndTheInstrumentsWhichEditModeReordersAndDeletes() throws Exception {
        user = TestDatabase.userWithARoadie();
        Instrument alpha = instrument("Alpha", 1);
        Instrument beta = instrument("Beta", 2);
        String home = host.launch(null);
        // A new user's credits read "$0" beside the name.
        assertTrue(home, home.contains("user_name_txt TextView \"Ann\"") && home.contains("user_credits_txt TextView \"$0\""));
        // Comparing the two text positions checks the drawn order, not only that both names
        // appear.
        assertTrue(home, home.indexOf("\"Beta\"") < home.indexOf("\"Alpha\"") && home.contains("\"Add instrument\""));

        // The first long press turns edit mode on (the tiles are drawn anew, which ends that drag);
        // in edit mode Beta is held and dragged past Alpha.
        host.act("drag instruments_list_view 1 0 0");
        // The drag below uses one and a half tile widths, so a 300-pixel tile is moved 450 pixels,
        // past the middle of its neighbour.
        int width = ((RecyclerView) host.top().findViewById(R.id.instruments_list_view)).getChildAt(0).getWidth();
        // Row 0 is Beta, the first tile, held and moved right over Alpha.
        host.act("drag instruments_list_view 0 " + width * 3 / 2 + " 0");
        String edited = host.screen().toString();
        assertTrue(edited, edited.contains("cancel_edit_mode_btn") && edited.indexOf("\"Alpha\"") < edited.indexOf("\"Beta\""));
        // The swap is stored by exchanging the two order values: Alpha now holds 2 and Beta holds
        // 1.
        assertEquals("2", query("SELECT orderVal FROM Instruments WHERE instrumentID = ?", alpha.getInstrumentID()));
        assertEquals("1", query("SELECT orderVal FROM Instruments WHERE instrumentID = ?", beta.getInstrumentID()));

        // Deleting Alpha marks it inactive; Done leaves edit mode and a tap opens Beta.
        host.act("tap delete_btn");
        // Yes confirms the delete dialog; the check below reads the whole screen rather than this
        // returned diff.
        String deleted = host.act("button Yes");
        assertFalse(deleted, host.screen().toString().contains("\"Alpha\""));
        // The row stays in the table and is only marked inactive.
        assertEquals("0", query("SELECT isActive FROM Instruments WHERE instrumentID = ?", alpha.getInstrumentID()));
        host.act("tap cancel_edit_mode_btn");
        // With Alpha gone, row 0 is Beta.
        host.act("row instruments_list_view 0");
        Intent opened = host.top().getIntent();
        assertEquals(InstrumentActivity.class, host.top().getClass());
        // The extras come from Beta's stored row as TestDatabase made it: family 1, the standard
        // tuning, six notes.
        assertEquals("1", opened.getStringExtra("familyID"));
        assertEquals(beta.getInstrumentID(), opened.getStringExtra("instrumentID"));
        assertEquals("Standard", opened.getStringExtra("tuningName"));
        assertEquals(6, opened.getIntExtra("notesCount", 0));

        // Back returns to home, whose Add instrument button opens the type chooser.
        host.act("back");
        host.act("button Add instrument");
        assertEquals(ChooseInstrumentTypeActivity.class, host.top().getClass());
    }

    @Test
    public void aTouchOnCancelLeavesEditMode() throws Exception {
        user = TestDatabase.userWithARoadie();
        instrument("Alpha", 1);
        host.launch(null);
        // A drag with no movement is only the long press, which turns edit mode on.
        host.act("drag instruments_list_view 0 0 0");
        String editing = host.screen().toString();
        assertTrue(editing, editing.contains("delete_btn"));
        // A touch sends raw down and up events at the button's centre, 0.5 of its width and
        // height, instead of calling performClick as tap does.
        host.act("touch cancel_edit_mode_btn 0.5 0.5");
        String left = host.screen().toString();
        assertFalse(left, left.contains("delete_btn") || left.contains("cancel_edit_mode_btn"));
    }

    @Test
    public void aGuestFromTheTunerAddsABuiltInTypeWithCustomStringsAndBadNamesAreRefused() throws Exception {
        // No user is stored, so the first start goes through the connect screen.
        host.launch(null);
        host.act("tap connect_btn");
        // Skipping the connection lands on home as a guest.
        String home = host.act("tap skip_btn");
        assertEquals(HomePageActivity.class, host.top().getClass());
        // A guest sees Sign in where a user's name would be.
        assertTrue(home, home.contains("sign_in_btn Button \"Sign in\"") && !home.contains("user_name_txt"));
        host.act("button Add instrument");
        host.act("row instruments_list 1");
        // Other lets the strings be counted by hand instead of taking the type's default.
        host.act("button Other");
        // Six strings match the built-in six-string type, so Next is refused with the toast below.
        for (int i = 0; i < 6; i++) host.act("tap empty_string_btn");
        String exists = host.act("tap next_btn");
        assertTrue(exists, exists.contains("toast \"Electric Guitar with 6 strings already exists.\""));
        // Three more make nine strings, a count the type lacks, so Next goes on.
        for (int i = 0; i < 3; i++) host.act("tap empty_string_btn");
        host.act("tap next_btn");
        host.act("row brands_list 0");

        assertTrue(host.act("tap save_btn").contains("toast \"Please enter a name.\""));
        // A name with an accented letter gets the same refusal as an empty one.
        host.act("type instrument_name Gitárra");
        assertTrue(host.act("tap save_btn").contains("toast \"Please enter a name.\""));
        host.act("type instrument_name Nine");
        String added = host.act("tap save_btn");
        assertTrue(added, added.contains("instrument_name_txt TextView \"Nine\""));
        // Both the tuning's note count and the instrument's string rows follow the nine strings
        // chosen.
        assertEquals("9", query("SELECT t.notesCount FROM Instruments i, Tunings t WHERE i.tuningID = t.tuningID AND i.name = 'Nine'"));
        assertEquals("9", query("SELECT COUNT(*) FROM Strings s, Instruments i WHERE s.instrumentID = i.instrumentID AND i.name = 'Nine'"));
    }

    @Test
    public void addsACustomTypeWithItsStringsAndBrand() throws Exception {
        user = TestDatabase.userWithARoadie();
        instrument("Alpha", 1);
        // This brand lets the test check later that "box co" collides with it, differing only in
        // case.
        DatabaseHelper.getInstance().createBrand(new Brand(true, "", "Box Co", false, user, false));
        host.launch(null);
        host.act("button Add instrument");
        // The last row of the type list is the entry for a type of one's own.
        host.act("row instruments_list " + (((ListView) host.top().findViewById(R.id.instruments_list)).getCount() - 1));
        assertTrue(host.act("tap next_btn").contains("warning_txt TextView \"Please enter a name to continue.\""));
        // "alpha" matches an existing type name and is refused; Cigar Box is new.
        host.act("type instrument_type_txt alpha");
        assertTrue(host.act("tap next_btn").contains("warning_txt TextView \"This instrument type already exists.\""));
        host.act("type instrument_type_txt Cigar Box");
        host.act("tap next_btn");

        // 2..30 strings, each between 25 and 668.84 Hz.
        host.act("tap empty_string_btn");
        assertTrue(host.act("tap next_btn").contains("toast \"An instrument needs at least 2 strings.\""));
        // Octave buttons: pressing 0 picks a note shown as 27.5 Hz, which gets the below-lowest
        // alert.
        host.act("button 1");
        String low = host.act("button 0");
        assertTrue(low, low.contains("alert_txt TextView \"This note is below the lowest frequency allowed.\"") && low.contains("freq_txt TextView \"27.5 Hz\""));
        host.act("button OK");
        // Pressing octaves 1 to 6 climbs the note; at 6 it shows 659.26 Hz with the above-highest
        // alert.
        for (int octave = 1; octave <= 6; octave++) host.act("button " + octave);
        String high = host.act("screen");
        assertTrue(high, high.contains("\"This note is above the highest frequency allowed.\"") && high.contains("freq_txt TextView \"659.26 Hz\""));
        host.act("button OK");
        // One string exists already, so 29 more make 30, and the next tap gets the maximum toast.
        for (int i = 1; i < 30; i++) host.act("tap empty_string_btn");
        assertTrue(host.act("tap empty_string_btn").contains("toast \"An instrument can have at most 30 strings.\""));
        host.act("tap next_btn");

        // The last brand row is the entry for a new brand.
        host.act("row brands_list " + (((ListView) host.top().findViewById(R.id.brands_list)).getCount() - 1));
        host.act("type instrument_brand_txt box co");
        assertTrue(host.act("tap next_btn").contains("warning_txt TextView \"This brand already exists.\""));
        host.act("type instrument_brand_txt Cigar Co");
        host.act("tap next_btn");
        host.act("type instrument_name Boxy");
        String home = host.act("tap save_btn");
        assertTrue(home, home.contains("instrument_name_txt TextView \"Boxy\""));
        assertEquals("Cigar Box", query("SELECT t.name FROM Instruments i, InstrumentType t WHERE i.typeID = t.typeID AND i.name = 'Boxy'"));
        assertEquals("Cigar Co", query("SELECT b.name FROM Instruments i, Models m, Brands b WHERE i.modelID = m.modelID AND m.brandID = b.brandID AND i.name = 'Boxy'"));
        // Thirty strings give thirty notes in the new tuning.
        assertEquals("30", query("SELECT COUNT(*) FROM Instruments i, Notes n WHERE i.tuningID = n.tuningID AND i.name = 'Boxy'"));
        // String 1 ends on octave 5: the last press, octave 6, was refused.
        assertEquals("5", query("SELECT n.octave FROM Instruments i, Notes n WHERE i.tuningID = n.tuningID AND i.name = 'Boxy' AND n.number = 1"));
    }

    @Test
    public void instrumentScreenSavesTuningCapoAndA4RenamesAndDeletes() throws Exception {
        user = TestDatabase.userWithARoadie();
        Instrument alpha = instrument("Alpha", 1);
        host.launch(null);
        host.act("row instruments_list_view 0");
        // Picking Open G redraws the notes, its first shown as D2.
        String tuned = host.act("button Open G");
        assertTrue(tuned, tuned.contains("instrument_tuning TextView \"Open G\"") && tuned.contains("note_name TextView \"D2\""));
        host.act("button -1");
        host.act("button 441");
        String id = alpha.getInstrumentID();
        // The columns are joined in one query: tuning 9, capo -1 and A4 at 441 Hz, saved without a
        // Save tap.
        assertEquals("9 -1 441.0", query("SELECT tuningID || ' ' || capo || ' ' || aHZ FROM Instruments WHERE instrumentID = ?", id));

        host.act("tap edit_btn");
        // The line ends in two spaces, so act() splits off a single space as the text, which
        // counts as no name.
        host.act("type instrument_name_editTxt  ");
        assertTrue(host.act("tap save_btn").contains("toast \"Please enter a name.\""));
        host.act("tap edit_btn");
        host.act("type instrument_name_editTxt Renamed");
        host.act("tap save_btn");
        assertEquals("Renamed", query("SELECT name FROM Instruments WHERE instrumentID = ?", id));

        host.act("tap edit_btn");
        // Delete is offered only in edit mode, so edit comes first.
        host.act("tap delete_btn");
        String home = host.act("button Yes");
        assertEquals(HomePageActivity.class, host.top().getClass());
        assertFalse(home, home.contains("Renamed"));
        // As on the home screen, deleting only marks the row inactive.
        assertEquals("0", query("SELECT isActive FROM Instruments WHERE instrumentID = ?", id));
    }

    @Test
    public void deletingTheLastStringSelectsTheOneBeforeIt() throws Exception {
        user = TestDatabase.userWithARoadie();
        host.launch(null);
        host.act("button Add instrument");
        host.act("row instruments_list " + (((ListView) host.top().findViewById(R.id.instruments_list)).getCount() - 1));
        host.act("type instrument_type_txt Cigar Box");
        host.act("tap next_btn");
        // Each tap adds a string and selects it, so the third is selected.
        for (int i = 0; i < 3; i++) host.act("tap empty_string_btn");
        // The third string is selected; deleting it selects the second, which the pickers then edit.
        host.act("tap delete_btn");
        // The strings screen is still shown after the delete, its delete button included.
        assertTrue(host.act("button Yes").contains("delete_btn"));
        // The "+ " marks a line new since the last print, and the two further spaces are the
        // indent of every described view; the second string's note now reads E3.
        String raised = host.act("set number_picker 3");
        assertTrue(raised, raised.contains("+   note_name TextView \"E3\""));
    }

    /**
     * Decodes the picture blob of the media row the instrument points at; the tests call it only
     * after a picture has been saved.
     */
    private static Bitmap storedPicture(String instrumentID) {
        try (Cursor c = DatabaseDriver.getInstance().getReadableDatabase().rawQuery(
                "SELECT m.mediaData FROM Media m, Instruments i WHERE i.mediaID = m.mediaID AND i.instrumentID = ?", new String[]{instrumentID})) {
            c.moveToFirst();
            return BitmapFactory.decodeByteArray(c.getBlob(0), 0, c.getBlob(0).length);
        }
    }

    @Test
    public void photosFromTheGalleryAndTheCameraAreSavedAndOldRoadiesKeepTheCapoPositive() throws Exception {
        user = TestDatabase.userWithARoadie();
        // Marking the device as an RD200 on firmware 1.0.0 makes the capo picker offer no negative
        // fret.
        DatabaseDriver.getInstance().getWritableDatabase().execSQL("UPDATE Roadies SET modelNumber = 'RD200', firmwareVersion = '1.0.0'");
        Instrument alpha = instrument("Alpha", 1);
        host.launch(null);
        String screen = host.act("row instruments_list_view 0");
        assertTrue(screen, screen.contains("capo_picker") && !screen.contains("TextView \"-1\""));

        host.act("tap edit_btn");
        String asked = host.act("tap instrument_image_layout");
        // Tapping the picture asks for the camera permission first; granting it opens the chooser.
        assertTrue(asked, asked.contains("permission asked: ") && asked.contains(Manifest.permission.CAMERA));
        host.act("grant");
        // Row 0 of the chooser is the gallery, started as a PICK of the media store's images.
        String gallery = host.act("row select_dialog_listview 0");
        assertTrue(gallery, gallery.contains("started outside the app: android.intent.action.PICK content://media/external/images/media"));
        // The gallery app answers with a picture it keeps in the phone's media store, cut square.
        host.act("photo");
        // Back leaves edit mode without the picture, and a later save doesn't store it.
        host.act("back");
        host.act("tap edit_btn");
        host.act("tap save_btn");
        // The count is 0: the picture chosen before Back was never stored.
        assertEquals("0", query("SELECT COUNT(*) FROM Media m, Instruments i WHERE i.mediaID = m.mediaID AND i.instrumentID = ? AND m.mediaData IS NOT NULL", alpha.getInstrumentID()));
        host.act("tap edit_btn");
        host.act("tap instrument_image_layout");
        host.act("row select_dialog_listview 0");
        host.act("photo");
        host.act("tap save_btn");
        Bitmap saved = storedPicture(alpha.getInstrumentID());
        // The 640 x 480 picture is cut square and stored 400 pixels wide.
        assertEquals(400, saved.getWidth());
        // The red left half and the blue right half survive the crop: x 100 is red and x 300 is
        // blue.
        assertTrue(Color.red(saved.getPixel(100, 200)) > 200 && Color.blue(saved.getPixel(300, 200)) > 200);

        // The camera app writes its photo where the app asked; the preview turns it a quarter right.
        host.act("tap edit_btn");
        host.act("tap instrument_image_layout");
        // Row 1 is the camera, started with ACTION_IMAGE_CAPTURE and an output place in the media
        // store.
        assertTrue(host.act("row select_dialog_listview 1").contains("started outside the app: " + MediaStore.ACTION_IMAGE_CAPTURE));
        host.act("photo");
        assertEquals(InstrumentImagePreviewActivity.class, host.top().getClass());
        host.act("tap rotate_btn");
        host.act("tap save_btn");
        // The first save is the preview's, the second the instrument screen's.
        host.act("tap save_btn");
        Bitmap photo = storedPicture(alpha.getInstrumentID());
        // After the quarter turn right, the red half lies on top (y 20) and the blue half at the
        // bottom (y 380).
        assertTrue(Color.red(photo.getPixel(200, 20)) > 200 && Color.blue(photo.getPixel(200, 20)) < 60);
        assertTrue(Color.blue(photo.getPixel(200, 380)) > 200 && Color.red(photo.getPixel(200, 380)) < 60);
    }
}
