/*
 * Drives the app through a Start host against the stubbed backend. It opens the download-tuning
 * screen from the tuner settings, switches the family spinner, and downloads a ukulele tuning.
 * Ownership of that tuning must not be recorded until the next server sync, which leaving the shop
 * screen brings about. After that, the stored tuning's notes and family are queried straight from
 * the database, and the download screen marks the tuning as done.
 */
package com.branotor.roadie.roadie2.activities.downloadTunings;

import static com.branotor.roadie.TestState.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.branotor.roadie.App;
import com.branotor.roadie.Start;
import com.branotor.roadie.TestState;
import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The suggested tunings, filtered by family and string count; a download is the user's after the next sync. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTuningTest {

    @After
    public void endTheApp() {
        // Ends the app after each test so that the next one starts from a new process state.
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        // Each test starts from fresh state, so ownership from an earlier run can't make the
        // assertions pass.
        TestState.fresh();
    }

    @Test
    public void suggestedTuningsFollowTheFamilyAndADownloadComesWithTheNextSync() throws Exception {
        Start.backend();
        host.launch(null);
        host.act("tap settings_button");
        // The default family is the six-string guitar, which lists Open E and Double Drop D.
        assertShows(host.act("tap download_tuning_layout"), "tuning_txt TextView \"Guitar\"", "tuning_txt TextView \"6 Strings\"",
                "tuning_title_txt TextView \"Open E\"", "tuning_title_txt TextView \"Double Drop D\"");
        // Row 4 of the spinner is the ukulele family. The "+" and "-" prefixes in the expected
        // lines mark rows that appeared on the screen and rows that left it.
        String ukulele = host.act("row family_spinner 4");
        assertShows(ukulele, "+   tuning_txt TextView \"Ukulele\"", "+   tuning_txt TextView \"4 Strings\"",
                "+   tuning_title_txt TextView \"D6\"", "-   tuning_title_txt TextView \"Open E\"");
        assertShows(host.act("tap download_icon"), "+   done_icon ImageView");
        // Tapping download alone changes the screen but not the database; "sct-4" only becomes the
        // user's after a sync.
        assertFalse(DatabaseHelper.getInstance().isCustomTuningOwner("sct-4"));
        // Back to the guitars, none of them downloaded, whichever row showed D6
        host.act("row family_spinner 0");
        // The whole current screen is joined so that the check covers every row, not just what the
        // last step changed.
        String guitars = String.join("\n", host.screen());
        assertFalse(guitars, guitars.contains("done_icon"));

        // The next sync (the tuner shop's) brings the tuning down
        host.act("back");
        host.act("tap shop_layout");
        host.act("back");
        // Opening and leaving the shop ran the sync, and only now is the tuning owned.
        assertTrue(DatabaseHelper.getInstance().isCustomTuningOwner("sct-4"));
        // The correlated subquery counts each tuning's notes. A four-string D6 must have come down
        // with all four notes and family "2", under the current user's id.
        try (Cursor tuning = DatabaseDriver.getInstance().getReadableDatabase().rawQuery(
                "SELECT (SELECT COUNT(*) FROM Notes WHERE Notes.tuningID = Tunings.tuningID), familyID FROM Tunings WHERE name = ? AND userID = ?",
                new String[]{"D6", App.user.getUserID()})) {
            assertTrue(tuning.moveToFirst());
            assertEquals(4, tuning.getInt(0));
            assertEquals("2", tuning.getString(1));
        }
        // On reopening, the ukulele row shows the done icon in place of the download icon.
        host.act("tap download_tuning_layout");
        String owned = host.act("row family_spinner 4");
        assertShows(owned, "+   done_icon ImageView");
        assertFalse(owned, owned.contains("+   download_icon"));
    }
}
