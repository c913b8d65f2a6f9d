/*
 * Checks the app's database layer under Robolectric. Each test starts from the database built by
 * TestDatabase.seeded() with App.user set, then reads and writes through the DatabaseHelper
 * singleton. Results are checked either through the helper's getters or with raw SQL through
 * query(). The tests cover seed contents, re-running initialization, migration, replace-on-insert
 * of referral info, shop product round trips, sync JSON date format and instrument name and
 * picture writes.
 */
package com.branotor.roadie.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.branotor.roadie.App;
import com.branotor.roadie.TestDatabase;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The database layer as the splash screen starts it: seeded, migrated, then read and written. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void freshDatabase() throws Exception {
        TestDatabase.seeded();
        // newInstrument passes App.user as the owner, so it must be set here before any test
        // builds an instrument.
        App.user = new User("user-1");
    }

    private static String query(String sql, String... args) {
        // try-with-resources closes the cursor on every path. The method returns the first column
        // of the first row as text, or null when there is no row, so a COUNT(*) comes back as a
        // string such as "1".
        try (Cursor c = DatabaseDriver.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static Instrument newInstrument(String name) {
        // Builds an unsaved instrument called name, using instrument type "2" and tuning "1" read
        // from the seeded database. The same helper must therefore run after seeding.
        return new Instrument(0, null, name, 1, 0, new Model("", "1", "Model", null, true),
                DatabaseHelper.getInstance().getInstrumentType("2"), App.user, 440, DatabaseHelper.getInstance().getTuning("1"));
    }

    @Test
    public void seedingCreatesFamiliesTuningsAndNotesOnce() {
        ArrayList<String> names = new ArrayList<>();
        // Collects the family names so that a failed assertion prints the whole list as its
        // message.
        for (InstrumentTypeFamily family : DatabaseHelper.getInstance().getAllInstrumentTypeFamily(true)) {
            names.add(family.getName());
        }
        assertTrue(names.toString(), names.contains("Guitar"));
        assertTrue(names.toString(), names.contains("Bass"));

        // getStandardTuning for family "1" with 6 strings must resolve to tuning "1", whose notes
        // are checked next.
        assertEquals("1", DatabaseHelper.getInstance().getStandardTuning("1", 6).getTuningID());
        ArrayList<Note> notes = DatabaseHelper.getInstance().getNotes("1");
        int[] expected = {4, 9, 2, 7, 11, 4}; // E A D G B E
        // The size is compared first, so a short list fails here instead of with an index error in
        // the loop below.
        assertEquals(expected.length, notes.size());
        for (int i = 0; i < expected.length; i++) {
            // The indexes count semitones from C (C=0), which is why E is 4, A is 9 and B is 11.
            assertEquals(expected[i], notes.get(i).getIndex());
        }
        // Only the count of tuning "64" is checked here; its first note's octave is used again by
        // the migration test.
        assertEquals(6, DatabaseHelper.getInstance().getNotes("64").size());

        // Counts task rows, runs initializeData a second time on the already seeded database, and
        // compares the counts. Equal counts show the tasks are not inserted twice.
        String tasks = query("SELECT COUNT(*) FROM taskProcessingOrder");
        new DataInitializeManager().initializeData();
        assertEquals(tasks, query("SELECT COUNT(*) FROM taskProcessingOrder"));
        // Rules out the case where both counts are zero and would match without proving anything.
        assertTrue(Integer.parseInt(tasks) > 0);
    }

    @Test
    public void dropASharpSeedsItsThirdStringBelowTheFourth() {
        ArrayList<Note> notes = DatabaseHelper.getInstance().getNotes("81"); // A#1 D#2 G#2 C#3 F#3 A#3 D#4
        // Index 2 is G#2 and index 3 is C#3 in the listed order, so the octave must rise from 2 to
        // 3 between them.
        assertEquals(2, notes.get(2).getOctave());
        assertEquals(3, notes.get(3).getOctave());
    }

    @Test
    public void migrationRestoresTuningNotes() {
        // Builds a note for tuning "64" whose stored octave, as the next read shows, becomes 5
        // instead of the seeded 2.
        Note wrong = new Note(1, 0, 0, true, 1, 5, DatabaseHelper.getInstance().getTuning("64"));
        DatabaseHelper.getInstance().updateTuningNote(wrong);
        // Confirms the wrong octave was really written, so the later read proves that the
        // migration restored it.
        assertEquals(5, DatabaseHelper.getInstance().getNotes("64").get(0).getOctave());

        DataMigrationManager.getInstance().startMigration();

        // After startMigration the first note of tuning "64" is back at octave 2.
        assertEquals(2, DatabaseHelper.getInstance().getNotes("64").get(0).getOctave());
    }

    @Test
    public void referralInfoIsStoredThenReplaced() {
        // Two referral infos with the same link are stored; the second differs in its last two
        // constructor values.
        DatabaseHelper.getInstance().createReferralInfo(new ReferralInfo("https://a.example/r", 5, 10, 3, 0, 0));
        DatabaseHelper.getInstance().createReferralInfo(new ReferralInfo("https://a.example/r", 5, 10, 3, 15, 1));
        // One row after two inserts means the second insert replaced the first instead of adding
        // to it.
        assertEquals("1", query("SELECT COUNT(*) FROM ReferralInfo"));
        // The credit read back is 15, the value from the second insert, so the later record wins.
        assertEquals(15, DatabaseHelper.getInstance().getReferralInfo().getUserCredit());
    }

    @Test
    public void shopProductReadsLabelOrderAndProductId() {
        ShopProduct product = new ShopProduct("sku.tunings", "apple", "All tunings", "short", "long");
        product.setId("p1");
        product.setCTALabel("Buy");
        product.setOrder(4);
        product.setBiProductId("bi-7");
        // The fields set after construction must survive the write and the read back, which looks
        // the product up by its first constructor argument.
        DatabaseHelper.getInstance().createShopProduct(product);

        ShopProduct read = DatabaseHelper.getInstance().getShopProduct("sku.tunings");
        assertEquals("Buy", read.getCTALabel());
        assertEquals(4, read.getOrder());
        assertEquals("bi-7", read.getBiProductId());
    }

    @Test
    public void syncDataSendsDatesAsPlainDateTime() throws Exception {
        // createInstrument returns the stored instrument, whose generated instrumentID is compared
        // with the exported row.
        Instrument instrument = DatabaseHelper.getInstance().createInstrument(newInstrument("Sync"), true);
        // getTableData gives the table's rows as a JSON array, and the test expects the new
        // instrument in row 0.
        JSONObject row = DatabaseHelper.getInstance().getTableData("Instruments").getJSONObject(0);
        assertEquals(instrument.getInstrumentID(), row.getString("instrumentID"));
        // The date must have the form yyyy-MM-dd HH:mm:ss, with a space and no T, zone or
        // fraction. The value itself serves as the failure message.
        assertTrue(row.getString("changedDate"), row.getString("changedDate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void instrumentNameIsTrimmedAndNewPictureGetsItsMedia() {
        Instrument instrument = DatabaseHelper.getInstance().createInstrument(newInstrument("  My guitar  "), true);
        // Leading and trailing spaces of "  My guitar  " are removed before the name reaches the
        // Instruments row.
        assertEquals("My guitar", query("SELECT name FROM Instruments WHERE instrumentID = ?", instrument.getInstrumentID()));

        // The instrument is given an empty Media so updateInstrumentPicture has to create its
        // media record.
        instrument.setMedia(new Media());
        DatabaseHelper.getInstance().updateInstrumentPicture(instrument, new byte[]{1, 2, 3});
        // The picture call fills in the media ID on the instrument object itself.
        String mediaID = instrument.getMedia().getMediaID();
        assertNotNull(mediaID);
        // The instrument row must point at the new media row, and that row holds all 3 bytes of
        // the picture.
        assertEquals(mediaID, query("SELECT mediaID FROM Instruments WHERE instrumentID = ?", instrument.getInstrumentID()));
        assertEquals("3", query("SELECT length(mediaData) FROM Media WHERE mediaID = ?", mediaID));
    }
}
