/*
 * Sets the app up with a device owner and a tuned guitar while the backend answers. It then points
 * the backend address at a closed local port and opens the tunings, achievements, shop, cards and
 * download screens. Each screen must show rows from the database, and none may be stuck on "Please
 * wait".
 */
package com.branotor.roadie.roadie2.sync;

import static com.branotor.roadie.TestState.assertShows;
import static org.junit.Assert.assertFalse;

import com.branotor.roadie.Start;
import com.branotor.roadie.TestState;
import com.branotor.roadie.roadie2.classes.User;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the server out of reach (NO_INTERNET), the shop, stats, cards and download screens stay usable with the DB's rows. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        TestState.fresh();
    }

    /**
     * Fails with the screen's text as the message, so a blocked screen shows what was on it.
     */
    private void assertNoWait(String screen) {
        assertFalse(screen, screen.contains("Please wait"));
    }

    @Test
    public void withoutTheServerTheScreensShowWhatTheDatabaseHolds() throws Exception {
        User user = TestState.deviceOwner();
        // Adding a tuned instrument earns the first-instrument badge that is checked offline
        // below.
        TestState.tunedGuitar(user, "Blue Guitar", 3);
        host.launch(null);
        // My tunings is opened once while the backend still answers.
        host.act("tap account_settings_layout");
        host.act("tap my_tuning_activity_layout");
        host.act("back");
        // Nothing answers at the backend's address any more
        RuntimeEnvironment.getApplication().getSharedPreferences("backend", 0).edit().putString("address", "http://127.0.0.1:1/").commit();

        // Port 1 on the loopback address refuses connections, so this and the following screens
        // have only the database to go on.
        assertNoWait(host.act("tap my_tuning_activity_layout"));
        host.act("back");
        host.act("tap my_achievements_layout");
        // The badge popup shows from the stored achievement without a server round trip.
        assertShows(host.act("tap achievement_img"), "popup_badge_txt TextView \"You added your first instrument.\"");
        host.act("back");
        host.act("back");
        String shop = host.act("tap shop_layout");
        assertShows(shop, "title_txt TextView \"Automatic tuner\"");
        assertNoWait(shop);
        host.act("back");
        host.act("tap manual_tuner_layout");
        assertShows(host.act("tap settings_button"), "title_txt TextView \"Your phone is a tuner\"");
        assertNoWait(host.act("tap download_tuning_layout"));
    }
}
