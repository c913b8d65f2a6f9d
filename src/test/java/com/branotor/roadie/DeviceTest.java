/*
 * Walks the app through its device flows: connecting an owned device, syncing in both directions,
 * device settings, firmware upload, the logger, tuning, and adding a new device. Start.device puts
 * a Roadie2Device in range; tests change it directly through its fields or through "device ..."
 * actions, and read its instruments, order, settings, firmware and lastSync to see what the app
 * sent. owned() stores a device as already added, so the next launch connects on its own. synced
 * waits until the device is connected and idle, and most checks come after it.
 */
package com.branotor.roadie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.WindowManager;

import com.branotor.roadie.database.DataInitializeManager;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.onboarding.NotWorkingActivity;
import com.branotor.roadie.onboarding.RoadieSetupActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.InstrumentActivity;
import com.branotor.roadie.roadie2.activities.RoadieDeviceActivity;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Parameter;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.RoadieUser;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.utilities.RoadieHardwareModuleView;

import device.Roadie2Device;


import com.branotor.roadie.roadie2.classes.Instrument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The second-generation device through the app's screens, with the device stand-in in range. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Ends the test's screens after each test, failed ones too.
     */
    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        TestDatabase.seeded();
        // Granting notifications up front means the launches in this class never show the
        // notification popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Starts the backend for the sign-up and the syncs the app runs.
        Start.backend();
    }

    /** From the tuner's connect button to the model's setup screen, then the scan and the bonding. */
    private String setUp(Roadie2Device device) throws Exception {
        // Launches the tuner and opens the device picker from its connect button.
        host.launch(null);
        host.act("tap connect_btn");
        host.act("tap roadie3");
        String setup = host.act("screen");
        // The screen text is the failure message, so a wrong screen shows up in the report.
        assertTrue(setup, setup.contains("Set up Roadie 3"));
        host.act("tap connect_to_roadie");
        host.act("tap lets_do_this_btn");
        // Both outputs are joined so callers can search the screen text from the permission grant
        // and from the 1.5 s of scanning and bonding that follow.
        return host.act("grant") + host.act("wait 1500");
    }

    /**
     * The device as adding it leaves the app (GetRoadieIDActivity): the first start's guest, signed
     * up on the backend, owns it; the test then starts the app again.
     */
    public static Roadie2Device owned(String model) throws Exception {
        // The first launch makes the guest, so App.user is set before the device is stored under
        // it.
        new Start().launch(null);
        Roadie2Device device = Start.device(model);
        // The stored name is the device's own name, so the app finds this device when it scans.
        Roadie roadie = new Roadie("2024-01-01 00:00:00", model, device.name, "C3:B2:A1:39:36:D4");
        DatabaseHelper.getInstance().createRoadie(roadie, App.user);
        // The parameter rows that adding a device writes, stored here directly.
        DatabaseHelper.getInstance().createParam(new Parameter(6, "Roadie Parameters", DataInitializeManager.initRoadieParameters(), roadie, "string"));
        DatabaseHelper.getInstance().createParam(new Parameter(8, "Hardware Version", "2", roadie, "string"));
        // With scan and connect granted, the next launch can connect without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        return device;
    }

    @Test
    public void anOwnedDeviceConnectsByItselfWithBatteryAndFirmware() throws Exception {
        owned("RD300");
        host.launch(null);
        // Outputs are joined so the failure message shows the screen both while waiting and after.
        String home = synced(host) + host.act("screen");
        assertEquals(HomePageActivity.class, host.top().getClass());
        assertTrue(home, home.contains("roadie_status_txt TextView \"Connected\""));
        // A static field of the module view that holds the last battery level it showed.
        assertEquals(5, RoadieHardwareModuleView.lastValueForBatteryLevel);
        // The firmware check ends after the sync that follows the connection; the module shows it
        // when the screen comes back.
        host.act("tap status_layout");
        host.act("back");
        // The module refreshes when the home page returns, and only then shows the firmware
        // version.
        String back = host.act("screen");
        assertTrue(back, back.contains("firmware_version TextView \"v1.0.2\""));
    }

    @Test
    public void syncWithNoDeviceInRangeAsksForOneAndStaysUsable() throws Exception {
        // The user has a stored device but none is in range, because no Start.device call is made.
        TestDatabase.userWithARoadie();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        host.launch(null);
        assertTrue(host.act("tap sync_btn").contains("alert_txt TextView \"Connect a Roadie to sync.\""));
        host.act("back");
        String home = String.join("\n", host.screen());
        // Lines are joined with "\n" and the expected text ends in "\n", so the label must be
        // exactly "Sync" and not a longer text.
        assertTrue(home, home.contains("  sync_btn Button \"Sync\"\n"));
    }

    /** The sync on connecting to a device whose firmware must be updated asks for the update, and the screen may sleep again. */
    @Test
    public void aSyncRefusedForOldFirmwareLetsTheScreenSleep() throws Exception {
        owned("RD200").firmware = "1.0.6";
        host.launch(null);
        String alert = "  alert_txt TextView \"You need to update your firmware.\"";
        // The return value is not used; the next line checks the result.
        TestState.until(host, 10, () -> host.screen().contains(alert));
        assertTrue(host.screen().contains(alert));
        // The keep-screen-on bit of the window flags is cleared once the sync is refused.
        assertEquals(0, host.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private static List<String> names(Collection<?> instruments) {
        List<String> names = new ArrayList<>();
        for (Object instrument : instruments) {
            // Accepts app instruments and device instruments; any other element type would fail
            // the cast.
            names.add(instrument instanceof Instrument ? ((Instrument) instrument).getName() : ((Roadie2Device.Instrument) instrument).name);
        }
        return names;
    }

    /** Lets time pass until the device is connected and no sync is going on (its button takes taps). */
    public static String synced(Start host) throws Exception {
        // Both lines must be on the screen at the same time: Connected alone can show while a sync
        // is still running.
        return TestState.until(host, 10, () -> host.screen().containsAll(List.of("  sync_btn Button \"Sync\"", "  roadie_status_txt TextView \"Connected\"")));
    }

    @Test
    public void syncCarriesChangesBothWays() throws Exception {
        Roadie2Device device = owned("RD300");
        host.launch(null);
        synced(host);
        DatabaseHelper db = DatabaseHelper.getInstance();
        // The phone-side instrument is stored without the app sending it, so only the next sync
        // carries it to the device.
        db.createInstrument(new Instrument(0, new Media(), "Phone guitar", 1, 50, db.getFirstModel("1"), db.getInstrumentType("2"),
                App.user, db.getStandardTuning("1", 6), 440), false);
        host.act("device instrument Device guitar");
        // The device puts a new instrument at the head of its order, so its first entry is the id
        // of "Device guitar".
        int made = device.order.get(0);
        // Sets a capo of 2 on the device's entry 0, which is the "Device guitar" just made.
        host.act("device capo 0 2");

        host.act("tap sync_btn");
        synced(host);
        assertTrue(names(device.instruments.values()).toString(), names(device.instruments.values()).contains("Phone guitar"));
        // Only the first map value is checked, which works because the device holds instruments
        // from this test only.
        assertEquals(6, device.instruments.values().iterator().next().strings.size());
        List<Instrument> mine = db.getMyInstruments(App.user.getUserID());
        assertTrue(names(mine).toString(), names(mine).contains("Device guitar"));
        // Maps the device's instrument id to the app's id, so the app-side strings and capo can be
        // read.
        String mapped = db.getInstrumentIDConversionInstrumentID(made);
        assertEquals(6, db.getStrings(mapped).size());
        assertEquals(2, db.getInstrument(mapped).getCapo());
        // The device's order is the app's: the first in its list comes first.
        assertEquals(made, (int) device.order.get(0));
        // The phone instrument, added last, takes the last place, equal to the size of the order.
        assertEquals(db.getInstrument(mapped).getOrder(), device.order.size());
        // A second sync runs the bar it left full down to nothing and up again.
        String again = host.act("tap sync_btn") + synced(host);
        // The sync output and the synced output are joined so the bar's whole run appears in one
        // text.
        assertTrue(again, again.contains("went 100..0..100"));
    }

    private String phoneGuitarOnTheDevice(Roadie2Device device) throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance();
        // Stored before the launch, so the sync after connecting carries it to the device.
        db.createInstrument(new Instrument(0, new Media(), "Phone guitar", 1, 50, db.getFirstModel("1"), db.getInstrumentType("2"),
                App.user, db.getStandardTuning("1", 6), 440), false);
        host.launch(null);
        return synced(host);
    }

    @Test
    public void deviceSettingsRenameResetAndDelete() throws Exception {
        Roadie2Device device = owned("RD300");
        phoneGuitarOnTheDevice(device);
        host.act("tap status_layout");
        String settings = host.act("tap beep_switch");
        // The switch's state is read after the tap, so the check holds whichever way it started.
        boolean beep = settings.contains("beep_switch Switch [on]");
        assertEquals(beep ? 1 : 0, device.settings[0]);

        host.act("tap edit_name_btn");
        host.act("type roadie_name_editTxt Stage");
        // The first tap opens the name for editing and the second saves it; the device gets the
        // new name only at the next sync.
        host.act("tap edit_name_btn");
        host.act("back");
        host.act("tap sync_btn");
        synced(host);
        assertEquals("Stage", device.name);

        host.act("tap status_layout");
        host.act("tap factory_reset_layout");
        host.act("button Yes");
        // The device is emptied by the time the confirmation returns, with no wait.
        assertTrue(device.instruments.isEmpty());
        assertEquals(HomePageActivity.class, host.top().getClass());

        host.act("tap status_layout");
        host.act("tap delete_layout");
        host.act("button Yes");
        // Deleting the device removes its row for the user.
        assertEquals(0, DatabaseHelper.getInstance().getRoadies(App.user.getUserID()).size());
    }

    @Test
    public void firmwareUpdateUploadsToTheDevice() throws Exception {
        Roadie2Device device = owned("RD300");
        host.launch(null);
        synced(host);
        host.act("tap status_layout");
        String check = host.act("tap update_firmware_layout");
        // install_btn appears only when a newer firmware is offered.
        assertTrue(check, check.contains("install_btn"));
        host.act("tap install_btn");
        // The upload takes the device Roadie2Device.UPLOAD_MS.
        TestState.until(host, 10, () -> device.firmware.equals("1.0.2") && host.top() instanceof RoadieDeviceActivity);
        assertEquals("1.0.2", device.firmware);
        assertEquals(RoadieDeviceActivity.class, host.top().getClass());
        // The app's new-firmware flag is cleared once the upload finishes.
        assertFalse(Keys.new_firmware_update);
    }

    @Test
    public void loggerShowsTheDeviceLogAndSharesIt() throws Exception {
        Roadie2Device device = owned("RD300");
        host.launch(null);
        synced(host);
        host.act("tap status_layout");
        String logger = host.act("tap logger_view_layout");
        // The logger's header shows the model, the device name and the firmware it reported.
        assertTrue(logger, logger.contains("RD300 " + device.name + " firmware 1.0.1"));
        // A line the device logs while the logger is open shows up on the screen at once.
        assertTrue(host.act("device log string 3 tuned").contains("string 3 tuned"));
        String shared = host.act("tap send_logs_btn");
        assertTrue(shared, shared.contains("started outside the app: android.intent.action.CHOOSER"));
    }

    @Test
    public void tuneShowsTheInstrumentOnTheDevice() throws Exception {
        Roadie2Device device = owned("RD300");
        phoneGuitarOnTheDevice(device);
        // The first row of the home page's instrument list opens that instrument's screen.
        host.act("row instruments_list_view 0");
        assertEquals(InstrumentActivity.class, host.top().getClass());
        host.act("tap tune_btn");
        TestState.until(host, 10, () -> device.forcedScreen == CommunicateWithRoadieManager.RoadieScreenID.TUNING_SCREEN);
        assertEquals(CommunicateWithRoadieManager.RoadieScreenID.TUNING_SCREEN, device.forcedScreen);
        // forcedInstrument is the key under which the device holds the instrument it was told to
        // show.
        assertEquals("Phone guitar", device.instruments.get(device.forcedInstrument).name);
    }

    @Test
    public void aFractionalA4ReachesTheDeviceInTenths() throws Exception {
        Roadie2Device device = owned("RD300");
        DatabaseHelper db = DatabaseHelper.getInstance();
        Instrument guitar = new Instrument(0, new Media(), "Phone guitar", 1, 50, db.getFirstModel("1"), db.getInstrumentType("2"),
                App.user, db.getStandardTuning("1", 6), 440);
        guitar.setA4(442.5);
        db.createInstrument(guitar, false);
        host.launch(null);
        synced(host);
        // A4 goes to the device as an integer in tenths of a hertz: 442.5 × 10 = 4425.
        assertEquals(4425, device.instruments.values().iterator().next().a4Tenths);
    }

    @Test
    public void addingADeviceBondsReadsItAndHomeShowsIt() throws Exception {
        // In range but not owned, so the app must add it through the setup screens.
        Roadie2Device device = Start.device("RD300");
        String screen = setUp(device);
        // Every screen seen is kept so a failure shows the whole path.
        screen += TestState.until(host, 10, () -> host.top() instanceof HomePageActivity && host.screen().contains("  roadie_status_txt TextView \"Connected\""));
        assertEquals(screen, HomePageActivity.class, host.top().getClass());
        assertTrue(screen, screen.contains("roadie_name_txt TextView \"" + device.name + "\""));
        assertTrue(screen, screen.contains("roadie_status_txt TextView \"Connected\""));
        // The model and firmware are read from the device while it is added, and stored under the
        // new App.roadie.
        assertEquals("RD300", DatabaseHelper.getInstance().getRoadie(App.roadie.getRoadieID()).getModel());
        assertEquals("1.0.1", DatabaseHelper.getInstance().getRoadieFirmware(App.roadie.getRoadieID()));
    }

    @Test
    public void aDeviceSyncedElsewhereIsFactoryResetWhenAdded() throws Exception {
        Roadie2Device device = Start.device("RD300");
        // A nonzero last-sync date on the device marks it as already synced elsewhere.
        device.lastSync = new int[]{24, 5, 1, 10, 0, 0};
        Start.deviceUser("instrument", "Old guitar");
        String screen = setUp(device);
        // "factory_rest_btn" is the id as the layout spells it.
        screen += TestState.until(host, 10, () -> host.screen().toString().contains("factory_rest_btn"));
        assertTrue(screen, screen.contains("factory_rest_btn"));
        host.act("tap factory_rest_btn");
        TestState.until(host, 10, () -> host.top() instanceof HomePageActivity);
        assertTrue(device.instruments.isEmpty());
        // The factory reset clears both the instruments and the first last-sync value.
        assertEquals(0, device.lastSync[0]);
        assertEquals(HomePageActivity.class, host.top().getClass());
    }

    @Test
    public void aRefusedBondGoesBackToSetupAndNoDeviceTimesOut() throws Exception {
        Roadie2Device device = Start.device("RD300");
        Start.deviceUser("no", "");
        setUp(device);
        assertEquals(RoadieSetupActivity.class, host.top().getClass());
        // A refused bond stores no device for the user.
        assertEquals(0, DatabaseHelper.getInstance().getRoadies(App.user.getUserID()).size());

        // Nothing is in range for the next scan.
        device.leaveRange();
        // The screen's 30 s scan timeout, shortened to keep the test quick.
        ReflectionHelpers.setField(host.top(), "sleepForMiliSeconds", 300);
        host.act("tap connect_to_roadie");
        // One second is longer than the shortened 300 ms timeout, so the scan has already given
        // up.
        host.act("wait 1000");
        assertEquals(NotWorkingActivity.class, host.top().getClass());
    }
}
