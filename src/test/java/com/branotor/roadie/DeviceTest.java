package com.branotor.roadie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.onboarding.NotWorkingActivity;
import com.branotor.roadie.onboarding.RoadieSetupActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.ble.BleCommunicateWithRoadieDriver;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieRepository;
import com.branotor.roadie.roadie2.utilities.RoadieHardwareModuleView;

import device.Roadie2Device;
import device.ShadowRoadieGatt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** D1-D8: the second-generation device through the app's screens, with the device stand-in in range. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRoadieGatt.class)
public class DeviceTest {

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        App.user = null;
        App.roadie = null;
        TestDatabase.seeded();
        // The link's singletons outlive a test and hold the previous app's Bluetooth.
        for (Class<?> c : new Class<?>[]{BleCommunicateWithRoadieDriver.class, CommunicateWithRoadieRepository.class, CommunicateWithRoadieManager.class}) {
            ReflectionHelpers.setStaticField(c, "sharedInstance", null);
        }
        CommunicateWithRoadieRepository.setConnectionStatus(CommunicateWithRoadieManager.ConnectionStatus.STATE_DISCONNECTED);
        CommunicateWithRoadieManager.connectedWithRoadieAndReadFirmwareVersion = false;
        RoadieHardwareModuleView.lastValueForBatteryLevel = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Start.backend();
    }

    /** From the tuner's connect button to the model's setup screen, then the scan and the bonding. */
    private String setUp(Roadie2Device device) throws Exception {
        host.launch(null);
        host.act("tap connect_btn");
        host.act("tap roadie3");
        String setup = host.act("screen");
        assertTrue(setup, setup.contains("Set up Roadie 3"));
        host.act("tap connect_to_roadie");
        host.act("tap lets_do_this_btn");
        return host.act("grant") + host.act("wait 1500");
    }

    @Test
    public void addingADeviceBondsReadsItAndHomeShowsIt() throws Exception {
        Roadie2Device device = Start.device("RD300");
        String screen = setUp(device);
        assertEquals(screen, HomePageActivity.class, host.top().getClass());
        assertTrue(screen, screen.contains("roadie_name_txt TextView \"" + device.name + "\""));
        assertTrue(screen, screen.contains("roadie_status_txt TextView \"Connected\""));
        assertEquals("RD300", DatabaseHelper.getInstance().getRoadie(App.roadie.getRoadieID()).getModel());
        assertEquals("1.0.1", DatabaseHelper.getInstance().getRoadieFirmware(App.roadie.getRoadieID()));
    }

    @Test
    public void aRefusedBondGoesBackToSetupAndNoDeviceTimesOut() throws Exception {
        Roadie2Device device = Start.device("RD300");
        device.bondingAnswer = Roadie2Device.BOND_NO;
        setUp(device);
        assertEquals(RoadieSetupActivity.class, host.top().getClass());
        assertEquals(0, DatabaseHelper.getInstance().getRoadies(App.user.getUserID()).size());

        device.leaveRange();
        // The screen's 30 s scan timeout, shortened to keep the test quick.
        ReflectionHelpers.setField(host.top(), "sleepForMiliSeconds", 300);
        host.act("tap connect_to_roadie");
        host.act("wait 1000");
        assertEquals(NotWorkingActivity.class, host.top().getClass());
    }
}
