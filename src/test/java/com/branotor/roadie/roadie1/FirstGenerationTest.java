/*
 * Drives the first-generation screens through a Start host, checking results in the
 * first-generation DatabaseHelper, the RoadiePreferences file and the values the Roadie1StandIn
 * device object reports (mode, peg angle, target frequency, wind speed, brake, LED colour). Each
 * test reseeds the database, grants notification, microphone and Bluetooth permissions and sets
 * the haveRoadie1 flag before launch. Helpers insert guitars or ukuleles straight into the
 * database, and home() puts the device in range before launch so the link and its authenticity
 * refusal happen at start. act() replays string commands in order, and TestState.until polls the
 * host while the app runs its own threads.
 */
package com.branotor.roadie.roadie1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.branotor.roadie.App;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.Start;
import com.branotor.roadie.TestDatabase;
import com.branotor.roadie.TestState;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.Instrument;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.main.About_Activity;
import com.branotor.roadie.roadie1.main.EditInstrument_Activity;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.branotor.roadie.roadie1.main.WindUnwind_Activity;
import com.branotor.roadie.roadie1.tuner.Tuner_Activity;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roadie1.Roadie1StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The first-generation device's screens, from the start with the "haveRoadie1" flag, and its stand-in in range. */
@RunWith(RobolectricTestRunner.class)
public class FirstGenerationTest {

    private final Start host = new Start();
    /**
     * Set by home(), or by a test that brings the device in range later; read after actions to
     * check what the app sent it.
     */
    private Roadie1StandIn device;
    /**
     * The first-generation helper, a different class from the one used by the other database
     * tests.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        TestDatabase.seeded();
        App.didShowRoadie1DeprecationMessage = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        SharedPreferencesManager.saveHaveRoadie1Flag(true);
        // AudioCalibrated starts true; the drawer test clears it and expects the reset row to set
        // it again.
        preferences().edit().putBoolean("AudioCalibrated", true).commit();
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Leaves no screen of this test running its threads into the next one. */
    @After
    public void tearDown() {
        Start.endAll();
    }

    /** The home screen, linked to the stand-in in range, once the app has said it is not authentic. */
    private String home() throws Exception {
        // The device must be in range before launch, so the link starts while the home screen
        // opens.
        device = Roadie1StandIn.inRange();
        String screen = host.launch(null);
        assertEquals(Main_Activity.class, host.top().getClass());
        assertTrue(screen, screen.contains("could not be verified as authentic"));
        // OK dismisses the authenticity message. Both screens are joined so callers can search
        // either.
        return screen + act("button OK");
    }

    private int guitar(String name) {
        return guitar(name, "Electric Guitar");
    }

    private int guitar(String name, String type) {
        Instrument instrument = new Instrument();
        instrument.setName(name);
        instrument.setType(type);
        // createNewInstrument returns the new row's ID, which the next call needs to attach six
        // strings to that instrument.
        int id = db.createNewInstrument(instrument);
        db.create_6_String_Guitar(id);
        return id;
    }

    private int ukulele() {
        Instrument instrument = new Instrument();
        instrument.setName("Uke");
        instrument.setType("Ukulele");
        int id = db.createNewInstrument(instrument);
        // Four strings are added, read back in order as G4, C4, E4 and A4.
        db.create_4_String_Ukulele(id);
        return id;
    }

    /** The strings as a calibration left them: the slope of each and its dead zone saved. */
    private void calibrated(int instrument) {
        // Covers indexes 0 to 5, the six strings a guitar helper adds; each gets a slope of 6 and
        // a dead zone of 10.
        for (int i = 0; i < 6; i++) {
            MusicString string = db.getPrimaryMusicString(instrument, i);
            db.updateMU(string, 6);
            db.updateDeadZone(string, 10);
        }
    }

    private List<String> names(int instrument) {
        List<String> names = new ArrayList<>();
        for (MusicString string : db.getAllMusicStrings(instrument)) {
            // A string named G with alteration ♯, octave 3 and 10 cents gives "G♯3+10"; a cents
            // value of 0 adds nothing.
            names.add(string.getName() + string.getAlteration() + string.getOctave() + (string.getCents() != 0 ? "+" + string.getCents() : ""));
        }
        return names;
    }

    private String act(String... actions) throws Exception {
        StringBuilder out = new StringBuilder();
        // Runs the actions in order and joins each returned screen, so one assertion can search
        // the whole sequence.
        for (String action : actions) out.append(host.act(action));
        return out.toString();
    }

    private static SharedPreferences preferences() {
        // The same preferences file from which the tests read AudioCalibrated and ROADIE_BEEPER.
        return RuntimeEnvironment.getApplication().getSharedPreferences("RoadiePreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void homeGridOpensItsCellsEditsAndSetsTheDrawer() throws Exception {
        guitar("First");
        int second = guitar("Second");
        String home = home();
        // Home shows the instrument names in capitals next to the manual tuning cell.
        assertTrue(home, home.contains("\"FIRST\"") && home.contains("\"SECOND\"") && home.contains("\"MANUAL TUNING\""));
        act("row dynamic_grid 1");
        assertEquals(TunerActivity.class, host.top().getClass());
        // Row 1 opened the manual tuner; row 2 opens wind and unwind.
        act("back", "row dynamic_grid 2");
        assertEquals(WindUnwind_Activity.class, host.top().getClass());
        act("back");

        // Edit mode: drag the second guitar before the first, edit one, delete one
        act("tap editItems", "move dynamic_grid 4 3");
        // Moving grid cell 4 before cell 3 puts the second guitar first in the stored order.
        assertEquals(second, db.getAllInstruments().get(0).getId());
        act("tap editItemIcon");
        assertEquals(EditInstrument_Activity.class, host.top().getClass());
        // Deleting one guitar leaves one instrument.
        act("tap gotitBTN", "back", "tap editItems", "tap deleteItemIcon", "button Delete");
        assertEquals(1, db.getAllInstruments().size());

        // Drawer: reference pitch, notation, beeper, reset audio, tutorial, about, change device
        act("tap android:home", "row expandDrawerList 0", "tap forward");
        // One step forward raises the reference pitch from 440 to 440.1.
        assertEquals(440.1, db.getReferencePitchParam(), 0.001);
        act("row expandDrawerList 2", "row notationListView 1");
        // Row 1 of the notation list stores SOLFEGE.
        assertEquals("SOLFEGE", db.getNotation());
        // The beeper stays off when the drawer's rows are drawn again (reference pitch folded up)
        act("tap toggle", "row expandDrawerList 0");
        assertFalse(preferences().getBoolean("ROADIE_BEEPER", true));
        // Answering "No, thanks" to row 3 still marks the mixer coach mark as seen.
        act("row expandDrawerList 3", "button No, thanks");
        assertTrue(db.getSeenMixerCoachmrk(null));
        preferences().edit().putBoolean("AudioCalibrated", false).commit();
        // 4.5 seconds of waiting let the audio reset run to its end, which sets AudioCalibrated
        // again.
        act("row expandDrawerList 4", "wait 4500");
        assertTrue(preferences().getBoolean("AudioCalibrated", false));
        act("tap android:home", "row expandDrawerList 6");
        assertEquals(About_Activity.class, host.top().getClass());
        act("back", "row expandDrawerList 7");
        // Row 6 opens About and row 7 opens device selection.
        assertEquals(SelectRoadieActivity.class, host.top().getClass());
    }

    @Test
    public void addsAnInstrumentByPresetAndOneBuiltStringByString() throws Exception {
        home();
        // Row 0 adds an instrument from the first preset with its first string count; creating it
        // opens the device tuner showing its name.
        String tuner = act("row dynamic_grid 0", "row listView 0", "row listViewNumberOfStrings 0", "type nameET My Guitar", "tap createBTN");
        assertEquals(Tuner_Activity.class, host.top().getClass());
        assertTrue(tuner, tuner.contains("\"My Guitar\"") && tuner.contains("\"B3\""));
        Instrument guitar = db.getAllInstruments().get(0);
        assertEquals("Electric Guitar", guitar.getType());
        // The preset's type and string order are stored as listed.
        assertEquals(Arrays.asList("E2", "A2", "D3", "G3", "B3", "E4"), names(guitar.getId()));

        // Row 6 builds the instrument string by string; the second string's note is set with the
        // number picker before creating.
        act("back", "row dynamic_grid 0", "row listView 6", "tap showcase_button", "tap stringActionTV", "tap doneBTN");
        act("tap stringActionTV 1", "set numberPicker 5", "tap doneBTN");
        String strings = act("tap doneBTN", "type nameET Bass", "tap createBTN");
        assertEquals(Tuner_Activity.class, host.top().getClass());
        assertTrue(strings, strings.contains("\"Bass\"") && strings.contains("\"A3\""));
        // The new instrument is second in the stored list, with strings E3 and A3.
        assertEquals(Arrays.asList("E3", "A3"), names(db.getAllInstruments().get(1).getId()));
    }

    @Test
    public void editsRenamesReordersAndDeletesStrings() throws Exception {
        int id = guitar("Guitar");
        Param solfege = new Param();
        solfege.setNumber(2);
        solfege.setValue("SOLFEGE");
        // Parameter 2 set to SOLFEGE before launch, so the edit screen starts with solfege names.
        db.updateParam(solfege);
        home();
        act("tap editItems", "tap editItemIcon", "tap gotitBTN", "move editInstrumentsListView 0 1");
        // Moving row 0 to 1 swaps the first two strings in the stored order.
        assertEquals(Arrays.asList("A2", "E2", "D3", "G3", "B3", "E4"), names(id));

        // G3 (Sol, not Si) becomes G#3 +10 cents: 196.00 Hz x 2^(1/12) x 2^(10/1200) at A 440
        String sharp = act("tap stringActionTV 3", "set numberPicker3 2", "set toneBar 60");
        // 196.00 × 1.0595 × 1.0058 ≈ 208.85, shown as "208.9", with "+10" for the cents.
        assertTrue(sharp, sharp.contains("frequencyValueTV TextView \"208.9\"") && sharp.contains("\"+10\""));
        act("tap doneBTN");
        assertEquals(Arrays.asList("A2", "E2", "D3", "G♯3+10", "B3", "E4"), names(id));

        // Deleting index 4 removes B3, and the others keep their order.
        act("tap stringActionTV 4", "tap deleteBTN");
        assertEquals(Arrays.asList("A2", "E2", "D3", "G♯3+10", "E4"), names(id));
        // The title is renamed in the same edit session that changed the strings.
        act("type titleET Renamed", "tap doneBTN");
        assertEquals("Renamed", db.getAllInstruments().get(0).getName());
    }

    @Test
    public void anInstrumentWhoseStringsAreAllDeletedIsStillRenamedByDone() throws Exception {
        int id = ukulele();
        home();
        act("tap editItems", "tap editItemIcon", "tap gotitBTN");
        // Each deletion shifts the rest up, so index 0 always names a string until all four are
        // gone.
        for (int i = 0; i < 4; i++) act("tap stringActionTV 0", "tap deleteBTN");
        assertTrue(names(id).isEmpty());
        act("type titleET Bare", "tap doneBTN");
        // Done still stores the new name and goes back home, even with no strings left.
        assertEquals("Bare", db.getAllInstruments().get(0).getName());
        assertEquals(Main_Activity.class, host.top().getClass());
    }

    @Test
    public void referencePitchStepsUnderALocaleWithArabicDigits() throws Exception {
        home();
        Locale locale = Locale.getDefault();
        // The default locale is switched to Arabic only around the taps, and restored in finally
        // so a failing act does not leave it set for later tests.
        Locale.setDefault(new Locale("ar"));
        try {
            act("tap android:home", "row expandDrawerList 0", "tap forward", "tap forward");
        } finally {
            Locale.setDefault(locale);
        }
        // Two steps stored 440.2 as a number, not the Arabic-digit text shown under that locale.
        assertEquals(440.2, db.getReferencePitchParam(), 0.001);
    }

    @Test
    public void deviceTunerCalibratesAStringThenTunesItThroughTheStandIn() throws Exception {
        int id = guitar("Guitar");
        home();
        // Row 3 opens the instrument's tuner; showcase_button dismisses its showcase.
        act("row dynamic_grid 3", "tap showcase_button");
        // The string starts 3% flat of E2 (about 79.94 Hz) and is set up with 6 as its slope, the
        // factor the pitch check below applies to the peg angle in radians.
        Start.string(device, 82.41 * 0.97, 6);
        act("row listOfStrings 0", "tap gotitBTN");
        // Calibration runs first and ends when the tuning start dialog appears, waited for with 60
        // as the limit.
        TestState.until(host, 60, () -> host.screen().toString().contains("tuning_start_dialog_title"));
        // Calibration ended with the slope saved; the tuning that follows turns the peg until the string sounds E2
        assertTrue(host.screen().toString(), db.getMU(db.getPrimaryMusicString(id, 0)) != 0);
        act("tap gotitBTN");
        TestState.until(host, 60, () -> db.getTuningCount(db.getPrimaryMusicString(id, 0)) > 0);
        // The string's pitch now is its start plus 6 per radian that the peg has turned.
        double pitch = 82.41 * 0.97 + 6 * Math.toRadians(device.pegAngle());
        // within what the app's reading of a plucked string tells apart
        assertEquals(host.screen().toString(), 82.41, pitch, 1);
        // After tuning the device is back in mode 0.
        assertEquals(0, device.mode());
    }

    @Test
    public void deviceTuningTurnsThePegAndStopsOnAStringThatDoesNotFollow() throws Exception {
        int id = guitar("Guitar");
        // Saved slopes and dead zones let tuning start without calibrating first.
        calibrated(id);
        home();
        // A fixed 76 Hz tone never changes, whatever the peg does, so the app must report that the
        // string did not follow.
        Start.tone(76);
        act("row dynamic_grid 3", "tap showcase_button", "row listOfStrings 0");
        TestState.until(host, 30, () -> host.screen().toString().contains("The string did not change pitch"));
        String anomaly = host.screen().toString();
        assertTrue(anomaly, anomaly.contains("The string did not change pitch") && device.pegAngle() != 0 && device.mode() == 0);
        // The target sent was E2 within 10%, and the LED set to red ({255, 0, 0}).
        assertEquals(82.41, device.targetHz(), 8.2);
        assertArrayEquals(new int[]{255, 0, 0}, device.led());
    }

    @Test
    public void sequentialStartsAtTheFirstStringAndAutoDetectTunesTheNearestOnceAllAreCalibrated() throws Exception {
        int id = guitar("Guitar");
        home();
        String refused = act("row dynamic_grid 3", "tap showcase_button", "tap autodetect_Toggle");
        // Auto-detect is refused while any string lacks calibration.
        assertTrue(refused, refused.contains("Please calibrate all strings before using auto detection."));
        act("button OK", "back");

        calibrated(id);
        Start.tone(111);
        String sequential = act("row dynamic_grid 3", "set powerBar 40", "set harmonicBar 3", "tap sequentialToggle", "tap gotitBTN");
        // The power and harmonic bars are saved on gotitBTN as the power threshold 4.04 and the
        // accuracy 3.
        assertEquals(3, db.getAccuracyParam());
        assertEquals(4.04, db.getPowerThreshold(), 0.001);
        assertTrue(sequential, sequential.contains("\"Sequential\" [on]"));
        TestState.until(host, 5, () -> device.targetHz() != 0);
        // Sequential mode starts with the first string, so the target sent is E2.
        assertEquals(82.41, device.targetHz(), 8.2);

        act("tap sequentialToggle", "tap autodetect_Toggle");
        // With auto-detect on, the 111 Hz tone makes A2 the active string.
        TestState.until(host, 10, () -> host.screen().toString().contains("\"A2\",   stringActionTV TypefacedTextView \"Pluck\""));
        String nearest = host.screen().toString();
        assertTrue(nearest, nearest.contains("Auto-detect\" [on]") && nearest.contains("\"A2\",   stringActionTV TypefacedTextView \"Pluck\""));
        TestState.until(host, 5, () -> Math.abs(device.targetHz() - 110) < 11);
        // The target sent follows to A2, 110 Hz within 10%.
        assertEquals(110, device.targetHz(), 11);
    }

    @Test
    public void alternateTuningsArePickedCreatedEditedAndDeleted() throws Exception {
        int id = ukulele();
        home();
        act("row dynamic_grid 3", "tap showcase_button", "tap drawerToggleOption", "row expandDrawerList 3", "tap gotitBTN",
                "move editInstrumentsListView 0 1", "tap doneBTN", "type nameET Low");
        String created = act("tap createBTN");
        assertTrue(created, created.contains("tuningNameTV TextView \"Low\""));
        // The new tuning has the strings swapped; the instrument's own strings are left as they were
        assertEquals(Arrays.asList("G4", "C4", "E4", "A4"), names(id));

        String standard = act("tap drawerToggleOption", "row drawer_child_alternate_tunings_list 0");
        assertTrue(standard, standard.contains("tuningNameTV TextView \"Standard\""));
        act("tap drawerToggleOption", "row drawer_child_alternate_tunings_list 1");
        // Picking row 1 stores that tuning's ID as the instrument's last tuning.
        assertEquals(db.getAllAlternateTunings("Ukulele", 4).get(0).getId(), db.getLastTuning(id));

        // The menu on row 1 offers Edit, where the tuning is renamed.
        String renamed = act("tap drawerToggleOption", "move drawer_child_alternate_tunings_list 1 1", "button Edit", "type titleET Lower", "tap doneBTN");
        assertTrue(renamed, renamed.contains("tuningNameTV TextView \"Lower\""));

        // Deleting the tuning in use goes back to Standard, with the instrument's own strings
        act("tap drawerToggleOption", "move drawer_child_alternate_tunings_list 1 1", "button Delete");
        String deleted = host.screen().toString();
        // With the tuning gone the screen shows Standard and G4, the instrument's own first
        // string.
        assertTrue(deleted, deleted.contains("tuningNameTV TextView \"Standard\"") && deleted.contains("stringNameTV TypefacedTextView \"G4\""));
        assertTrue(db.getAllAlternateTunings("Ukulele", 4).isEmpty());
    }

    /** A guitar's new tuning makes nine: the drawer opens on its own on the list, which lays itself out anew each frame. */
    @Test
    public void aGuitarsNewTuningOpensTheDrawerOnItsList() throws Exception {
        guitar("Classic", "Classical Guitar");
        home();
        act("row dynamic_grid 3", "tap showcase_button", "tap drawerToggleOption", "row expandDrawerList 3", "tap gotitBTN",
                "move editInstrumentsListView 0 1", "tap doneBTN", "type nameET Cedar Drop");
        String created = act("tap createBTN");
        assertTrue(created, created.contains("tuningNameTV TextView \"Cedar Drop\"") && created.contains("alternateTuningName TypefacedTextView \"Cedar Drop: \""));
        act("row drawer_child_alternate_tunings_list 0", "tap drawerToggleOption");
        // Row 9 of the list, reached after reopening the drawer, is the new tuning.
        assertTrue(act("row drawer_child_alternate_tunings_list 9").contains("tuningNameTV TextView \"Cedar Drop\""));
    }

    @Test
    public void instrumentDoctorRatesTheStringsAndSavesARestring() throws Exception {
        int id = guitar("Guitar");
        MusicString first = db.getAllMusicStrings(id).get(0);
        // A restring date 100 days back makes the doctor rate the first string "Average".
        first.setRestringDate(java.time.LocalDate.now().minusDays(100).toString());
        db.updateRestringDate(first);
        home();
        String doctor = act("row dynamic_grid 3", "tap showcase_button", "tap drawerToggleOption", "row expandDrawerList 0");
        assertTrue(doctor, doctor.contains("stringConditionTV TypefacedTextView \"Average\""));
        String today = java.time.LocalDate.now().toString();
        String restrung = act("row instrumentDocListView 0", "button Re-string");
        // Re-string removes the rating and shows today's date after a space.
        assertTrue(restrung, !host.screen().toString().contains("\"Average\"") && restrung.contains("\" " + today + "\""));
        // The date is stored in the same ISO form LocalDate.toString gives.
        assertEquals(today, db.getAllMusicStrings(id).get(0).getRestringDate());
    }

    @Test
    public void windUnwindDrivesTheMotorAndStoppingBrakesIt() throws Exception {
        home();
        act("row dynamic_grid 2", "tap windBTN");
        // Wind puts the device in mode 4 at speed 100; unwind reverses it to -100.
        assertEquals(4, device.mode());
        assertEquals(100, device.windSpeed(), 0);
        act("tap unwindBTN");
        assertEquals(-100, device.windSpeed(), 0);
        // A second tap on unwind stops the motor: mode 0, brake byte 0xFA and a blue LED.
        act("tap unwindBTN");
        assertEquals(0, device.mode());
        assertEquals((byte) 0xFA, device.brake());
        assertArrayEquals(new int[]{0, 0, 255}, device.led());
    }

    @Test
    public void leavingWindUnwindWhileWindingBrakesTheMotor() throws Exception {
        home();
        // Leaving the screen while winding must stop the motor with the same brake byte.
        act("row dynamic_grid 2", "tap windBTN", "back");
        assertEquals(0, device.mode());
        assertEquals((byte) 0xFA, device.brake());
    }

    @Test
    public void backgroundLinkReadsTheDeviceAndItsAuthenticityCheckRefusesIt() throws Exception {
        home();
        // The link opens in the background once the device is in range.
        assertTrue(R1CommunicationManager.mConnected);
        // Only an authentic Roadie has its serial number kept and its LED turned blue
        assertNull(db.getAuthenticity());
        // The refused device gets no stored authenticity and its LED stays off.
        assertArrayEquals(new int[]{0, 0, 0}, device.led());
    }

    @Test
    public void tunerRefusesTheDeviceThatLinksWhileItIsOpen() throws Exception {
        guitar("Guitar");
        host.launch(null);
        act("row dynamic_grid 3");
        // No device is in range when the tuner opens, so there is no link yet.
        assertFalse(R1CommunicationManager.mConnected);
        device = Roadie1StandIn.inRange();
        // The device comes into range while the tuner is open, and the tuner shows the refusal
        // too.
        TestState.until(host, 5, () -> host.screen().toString().contains("could not be verified as authentic"));
        String refused = host.screen().toString();
        assertTrue(refused, R1CommunicationManager.mConnected && refused.contains("could not be verified as authentic"));
        // The home below says so too; the tuner's OK goes home
        act("button OK", "button OK");
        assertEquals(Main_Activity.class, host.top().getClass());
    }
}
