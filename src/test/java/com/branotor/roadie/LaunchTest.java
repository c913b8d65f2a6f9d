/*
 * Checks where a start from the launcher lands, depending on what the database holds, on the
 * device in range and on a deep link as the launch data. Each test also checks whether the
 * notification popup shows. setUp seeds the database before each test. Most tests grant the
 * notification permission first so the popup is skipped; the last test leaves it ungranted to see
 * the popup. A new Start host launched in the same test ends the app the earlier host started.
 */
package com.branotor.roadie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;

import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.SaveInstrumentActivity;
import com.branotor.roadie.roadie2.activities.referralProgram.ShopActivity;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.RoadieUser;
import com.branotor.roadie.roadie2.classes.User;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roadie1.Roadie1StandIn;

/** The start from the launcher, where it routes, and the notification permission popup. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        TestDatabase.seeded();
    }

    private static void notificationsAllowed() {
        // With the permission already held, the start goes straight on, past the popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * The table name is joined into the query text; only fixed names are passed.
     */
    private static int count(String table) {
        try (Cursor c = DatabaseDriver.getInstance().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * A stored user counts as signed in, which changes where the start routes.
     */
    private static User loggedUser() {
        User user = new User("user@example.com", "", "", "Ann", true, "Lee", "", new Media(), "user-1");
        DatabaseHelper.getInstance().createOrUpdateUser(user);
        return user;
    }

    @Test
    public void firstStartOpensTheTunerAndSeedsOnce() {
        notificationsAllowed();
        String screen = host.launch(null);
        assertEquals(TunerActivity.class, host.top().getClass());
        assertTrue(screen, screen.contains("tuning_btn Button \"Guitar - Standard\""));
        // The row counts after the first start; restart() opens the app in a new process, and
        // equal counts show seeding ran only once.
        int tasks = count("taskProcessingOrder");
        int tunings = count("Tunings");

        host.restart();
        assertEquals(tasks, count("taskProcessingOrder"));
        assertEquals(tunings, count("Tunings"));
    }

    @Test
    public void roadie1FlagOpensTheFirstGenerationHome() throws Exception {
        notificationsAllowed();
        Roadie1StandIn.inRange();
        host.launch(null);
        // The first-generation setup finds the device and keeps the flag; the next start opens its home
        for (String action : new String[]{"tap connect_btn", "tap roadie1", "tap connect_to_roadie", "tap lets_do_this_btn", "grant"}) host.act(action);
        host.restart();
        assertEquals(Main_Activity.class, host.top().getClass());
        // More than two screen lines shows the first-generation home actually drew views.
        assertTrue(host.screen().toString(), host.screen().size() > 2);
    }

    @Test
    public void userWithADeviceOpensHomeAndLinksOpenTheirScreen() {
        notificationsAllowed();
        User user = loggedUser();
        Roadie roadie = new Roadie("2024-01-01 00:00:00", "RD200", "My Roadie", "AABBCCDDEEFF");
        DatabaseHelper.getInstance().createRoadie(roadie, user);
        // Linking the user to the device is what sends the start to the home screen.
        DatabaseHelper.getInstance().createRoadieUser(new RoadieUser(user, roadie));
        host.launch(null);
        assertEquals(HomePageActivity.class, host.top().getClass());
        assertTrue(host.screen().toString(), host.screen().toString().contains("rhm_layout"));

        // A second host's launch ends the first host's app and opens the link in a fresh start.
        Start linked = new Start();
        linked.launch(Uri.parse("roadie://shop"));
        assertEquals(ShopActivity.class, linked.top().getClass());

        // A web link resolves to no screen of the app, so the host reports it as started outside.
        String browsed = new Start().launch(Uri.parse("https://www.example.com/news"));
        assertTrue(browsed, browsed.contains("started outside the app: android.intent.action.VIEW https://www.example.com/news"));
    }

    @Test
    public void aSaveInstrumentLinkWithoutAStringCountOpensItsScreen() {
        notificationsAllowed();
        loggedUser();
        // The link carries only a type id, no string count.
        host.launch(Uri.parse("roadie://saveInstrument?instrumentTypeId=1"));
        assertEquals(SaveInstrumentActivity.class, host.top().getClass());
    }

    @Test
    public void notificationPopupAsksThenNavigationGoesOn() throws Exception {
        String screen = host.launch(null);
        assertTrue(screen, screen.contains("lets_do_this_btn"));
        String asked = host.act("tap lets_do_this_btn");
        assertTrue(asked, asked.contains("permission asked: " + Manifest.permission.POST_NOTIFICATIONS));
        host.act("grant");
        assertEquals(TunerActivity.class, host.top().getClass());

        // The permission was never granted, so the popup shows again; declining it still leads to
        // the tuner.
        Start declined = new Start();
        declined.launch(null);
        declined.act("tap dont_allow_btn");
        assertEquals(TunerActivity.class, declined.top().getClass());
    }
}
